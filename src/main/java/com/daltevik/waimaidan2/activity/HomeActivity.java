/*
 * Hosts the app's home screen: it restores the saved user and silently logs them in again, then
 * loads ads, a one-time install report, a Wi-Fi-only version check and a location fix that in turn
 * requests nearby spots. Clicks lead to ordering, profile, orders or the cart, and the profile and
 * orders pages go through LoginActivity first when nobody is logged in. The ad pager advances on
 * advHandler message 0, which onResume schedules and onPause and touches cancel. The Back key
 * needs two presses, coordinated through exitArmed and exitHandler. The static helpers take the
 * activity as a parameter and act on its fields.
 */
package com.daltevik.waimaidan2.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.application.LocationCallback;
import com.daltevik.waimaidan2.parser.AdvParser;
import com.daltevik.waimaidan2.parser.GeneralDataParser;
import com.daltevik.waimaidan2.parser.SpotParser;
import com.daltevik.waimaidan2.parser.UserInfoParser;
import com.daltevik.waimaidan2.parser.VersionParser;
import com.daltevik.waimaidan2.util.AnalyticsTracker;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.DebugConfig;
import com.daltevik.waimaidan2.util.ImageCache;
import com.daltevik.waimaidan2.util.Logger;
import com.daltevik.waimaidan2.util.NetworkUtils;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.OrderItem;
import com.daltevik.waimaidan2.vo.Spot;
import com.daltevik.waimaidan2.vo.UserInfo;
import com.daltevik.waimaidan2.vo.Version;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, ResultCallback,
		LocationCallback {
	private View titleBar;
	private Button startButton;
	private ImageButton profileButton;
	private ImageButton myOrderButton;
	private ImageButton shopCartButton;
	private View homeContainer;
	SharedPreferences activatePrefs;
	HomeHelper helper = null;

	static Bitmap loadCachedBitmap(String url) {
		// Reads from the same file that saveCachedBitmap writes for a URL, because both build the
		// path with cachePath.
		return ImageCache.loadBitmapFile(cachePath(url));
	}

	// 通过反射让广告页以较短的滚动时间切换，失败时退回普通切换
	static void scrollToPage(HomeActivity activity, int item) {
		try {
			// Clearing mPopulatePending first lets the pager accept the new item even if a layout
			// pass is still pending.
			Field populatePending = activity.advPager.getClass()
					.getDeclaredField("mPopulatePending");
			populatePending.setAccessible(true);
			populatePending.setBoolean(activity.advPager, false);
			Method setCurrentItemInternal = activity.advPager.getClass()
					.getDeclaredMethod("setCurrentItemInternal", int.class,
							boolean.class, boolean.class, int.class);
			setCurrentItemInternal.setAccessible(true);
			// The arguments are item, smoothScroll true, always false and velocity 30, passed to
			// the support ViewPager's internal setter. Any reflection failure, such as a renamed
			// field or method, drops to the public setCurrentItem in the catch.
			setCurrentItemInternal.invoke(activity.advPager, item, true, false, 30);
		} catch (Exception e) {
			activity.advPager.setCurrentItem(item);
		}
	}

	static void saveCachedBitmap(String url, Bitmap bitmap) {
		try {
			// Compresses the bitmap to JPEG and writes the bytes. An IOException is only printed,
			// so a failed save leaves the cache without that image and the caller is not told.
			ImageCache.saveBytes(cachePath(url), ImageCache.compressToJpeg(bitmap));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static String cachePath(String url) {
		// The directory is joined to a hashed form of the URL, so the same URL always maps to the
		// same file name.
		return ImageCache.getCacheDir().concat(ImageCache.toHashedName(url));
	}

	static boolean isOnTop(HomeActivity activity) {
		// Takes just the single most recent running task and compares its top activity's class
		// name with this activity's class. get(0) expects that list to have at least one entry.
		return ((ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0).topActivity.getClassName()
				.equals(activity.getClass().getName());
	}

	static boolean resetExitArmed(HomeActivity activity) {
		// This is the only shown code that sets exitArmed back to true after onKeyDown clears it.
		activity.exitArmed = true;
		return true;
	}

	static void showRestartDialog(HomeActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("切换服务器");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("切换服务器后请手动重启本应用");
		builder.setPositiveButton("确定", new RestartConfirmListener(activity));
		// show() returns the dialog, and making it non-cancelable leaves the positive button as
		// the only way to close it.
		builder.show().setCancelable(false);
	}

	private void openPage(Class<?> clazz) {
		// When nobody is logged in, the target class travels as "next_activity_class".
		// LoginActivity reads it and opens that page once login succeeds.
		if (isLoggedIn()) {
			startActivity(new Intent(this, clazz));
			TransitionUtils.slideLeftTransition(this);
		} else {
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("next_activity_class", clazz);
			startActivity(i);
			TransitionUtils.enterFromBottom(this);
		}
	}

	@Override
	public final void onResult(int resultCode) {
		// Result code 1 starts the spot request. The callback is then cleared, so later location
		// updates do not send the request again until loadData registers the activity once more.
		if (resultCode == 1) {
			requestNearbySpots();
			app.setLocationCallback(null);
		}
	}

	@Override
	public final void onResult(Object value, RequestState state) {
		// This callback is passed only with the getVersion request, so the value is a Version.
		// Nothing happens unless the request succeeded.
		Version version = (Version) value;
		if (state == RequestState.Success) {
			checkUpdate(version);
		}
	}

	@Override
	protected final void initViews() {
		titleBar = this.findViewById(R.id.v_title_bar);
		advPager = (ViewPager) this.findViewById(R.id.vp_adv);
		startButton = (Button) this.findViewById(R.id.btn_home_start);// 开始订餐
		homeContainer = this.findViewById(R.id.v_home_container);// 背景
		profileButton = (ImageButton) this.findViewById(R.id.btn_home_profile);// 个人中心
		myOrderButton = (ImageButton) this.findViewById(R.id.btn_home_my_order);// 我的订单
		shopCartButton = (ImageButton) this
				.findViewById(R.id.btn_home_shop_cart);// 购物车
		app.needRefreshHome = false;
	}

	@Override
	protected final void initLayout() {
		this.setContentView(R.layout.home);
	}

	Dialog loadingDialog;

	private ArrayList<OrderItem> orderItems;
	Handler loadingHandler = new TipDismissHandler(this);
	String[] advUrls;
	ViewPager advPager;
	Handler advHandler = new AdvScrollHandler(this);

	@Override
	protected final void loadData() {
		// 读取保存的用户信息
		String jsonString = preferences.getString("waimai_user_main", null);
		if (jsonString != null) {
			app.userInfo = JSON.parseObject(jsonString, UserInfo.class);
		}

		// 自动登录
		if (isLoggedIn()) {
			// Auto-login resends the stored email and password. It is skipped when offline, and
			// the saved user then stays in place without being refreshed.
			if (NetworkUtils.isNetworkAvailable(this)) {
				HttpRequest request = new HttpRequestImpl(this,
						new UserInfoParser());
				request.addParam("c", "member");
				request.addParam("a", "login");
				request.addParam("username", app.userInfo.email);
				request.addParam("password", app.userInfo.password);
				requestData(request, false, new AutoLoginCallback(this));
			}
		}

		// 载入广告
		HttpRequest request = new HttpRequestImpl(this, new AdvParser());
		request.addParam("c", "adv");
		request.addParam("a", "getList");
		// The ad list is requested on every launch, whether or not anyone is logged in or online.
		requestData(request, false, new AdvCallback(this));

		activatePrefs = getSharedPreferences("activate", Context.MODE_PRIVATE);
		// The install report is sent on each launch while the "activate" flag is still false. It
		// is skipped offline and does not set the flag itself here.
		if (!activatePrefs.getBoolean("activate", false)) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				request = new HttpRequestImpl(this, new GeneralDataParser());
				request.addParam("c", "other");
				request.addParam("a", "setInstallStat");
				request.addParam("id",
						AppUtils.getMetaData(this, "channel", "7"));
				String serialNumber = AppUtils.getSerialNumber();
				// The serial number is added only when it is non-empty, so the server can receive
				// the report without an idstring.
				if (!TextUtils.isEmpty(serialNumber)) {
					request.addParam("idstring", serialNumber);
				}
				requestData(request, false, new InstallStatCallback(this));

			}
		}
		if (app.userInfo != null) {
			// Binding runs for any restored user, even when auto-login was skipped because there
			// was no network.
			app.bindUser(app.userInfo.uid);
		}
		// 更新检测
		boolean wifiConnected = false;
		{
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// The update check runs only on an active Wi-Fi connection. No network at all gives a
			// null info and skips it.
			if (info != null && info.isAvailable()
					&& info.getType() == ConnectivityManager.TYPE_WIFI) {
				wifiConnected = true;
			}

			if (wifiConnected) {
				request = new HttpRequestImpl(this, new VersionParser());
				request.addParam("c", "other");
				request.addParam("a", "getVersion");
				requestData(request, false, this);
			}
		}
		// The callback is registered before location starts, so the first fix reaches
		// onResult(int).
		app.setLocationCallback(this);
		app.startLocation();
	}

	@Override
	protected final void bindListeners() {
		titleBar.setOnLongClickListener(this);
		startButton.setOnClickListener(this);
		profileButton.setOnClickListener(this);
		myOrderButton.setOnClickListener(this);
		shopCartButton.setOnClickListener(this);

		// The bottom buttons also get a touch listener for the background highlight. onTouch
		// returns false, so their clicks still fire.
		profileButton.setOnTouchListener(this);
		myOrderButton.setOnTouchListener(this);
		shopCartButton.setOnTouchListener(this);
	}

	public final void requestNearbySpots() {
		HttpRequest request = new HttpRequestImpl(this, new SpotParser());
		request.addParam("c", "spot");
		request.addParam("a", "getSpotByCoord");
		// Uses whatever coordinates the application object holds when this is called, which is
		// after the location callback reports success.
		request.addParam("lng", String.valueOf(app.longitude));
		request.addParam("lat", String.valueOf(app.latitude));

		requestData(request, true, spotCallback, "请稍等...");
	}

	private ResultCallback<String> shopStatusCallback = new ShopStatusCallback(
			this);

	private ResultCallback<ArrayList<Spot>> spotCallback = new SpotCallback(
			this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_start:// 开始定餐
			AnalyticsTracker.sendEvent("Home页", "点击开始订餐", "");
			Intent i = new Intent(this, SelectLocationAcitivity.class);
			startActivity(i);
			TransitionUtils.slideLeftTransition(this);

			break;
		case R.id.btn_home_profile:// 个人中心
			AnalyticsTracker.sendEvent("Home页", "点击个人中心", "");
			openPage(ProfileActivity.class);

			break;
		case R.id.btn_home_my_order:// 我的订单
			AnalyticsTracker.sendEvent("Home页", "点击我的订单", "");
			openPage(MyOrderActivity.class);
			break;
		case R.id.btn_home_shop_cart:// 购物车
			AnalyticsTracker.sendEvent("Home页", "点击购物车@Home", "");
			String listOrderItem = preferences.getString("listOrderItem", "");
			// The cart is stored as a JSON array under "listOrderItem". A missing key or an empty
			// array both show the empty-cart tip and send no request.
			if ("".equals(listOrderItem)) {
				showEmptyCartTip();
			} else {
				orderItems = (ArrayList<OrderItem>) JSON.parseArray(
						listOrderItem, OrderItem.class);
				if (orderItems.size() == 0) {
					showEmptyCartTip();
				} else {
					// A non-empty cart asks the server for the status of the shop saved under
					// "shopId", with an empty id if none is stored.
					app.prepareCart();
					OpenStatusParser shopStatusParser = new OpenStatusParser(this);
					HttpRequest request = new HttpRequestImpl(this,
							shopStatusParser);
					request.addParam("c", "shop");
					request.addParam("a", "getShopStatus");
					request.addParam("shopid", preferences.getString("shopId",
							""));
					requestData(request, true, shopStatusCallback, "正在加载...");
				}
			}
			break;
		}
	}

	private Handler exitHandler = new ExitResetHandler(this);

	boolean exitArmed = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press disarms exit, starts a 2000 ms message and shows a hint. A second
			// press while exitArmed is false clears notifications and finishes. The press is
			// consumed either way.
			if (exitArmed) {
				exitArmed = false;
				exitHandler.sendEmptyMessageDelayed(0, 2000);
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			} else {
				JPushInterface.clearAllNotifications(HomeActivity.this);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onLongClick(View v) {
		// The server switcher exists only when debugging is enabled. Returning false otherwise
		// leaves the long press unconsumed.
		if (DebugConfig.enabled) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("切换服务器");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setItems(new String[] { "内网测试(48)", "内网测试(201)", "线上测试",
					"shop.example", "此功能仅供调试时使用" },
					new ServerSelectListener(this));

			Dialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(true);
			return true;
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.logInfo("HomeActivity-onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		advHandler.removeMessages(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any pending message is removed first, so resuming never queues a second auto-scroll. Ads
		// start moving 3000 ms later, once ad URLs are present.
		advHandler.removeMessages(0);
		if (advUrls != null && advUrls.length > 0) {
			advHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	protected final void showEmptyCartTip() {
		// The delayed message is queued before the dialog is built. Each call replaces
		// loadingDialog with a new dialog.
		loadingHandler.sendEmptyMessageDelayed(0, 3000);
		View loading = View.inflate(this, R.layout.loading, null);
		LinearLayout container = (LinearLayout) loading
				.findViewById(R.id.v_loading);
		container.setBackgroundResource(android.R.color.transparent);
		TextView loadingStatus = (TextView) loading
				.findViewById(R.id.tv_loading_tip);
		loadingStatus.setText("您的购物小车为空哦");
		container.setOnTouchListener(new TipTouchListener(this));
		loadingDialog = new Dialog(this, R.style.myDialog);
		loadingDialog.setContentView(loading);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setOnCancelListener(new TipCancelListener(
				this));
		loadingDialog.show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.vp_adv) {
			// Pressing the ad pager cancels the pending auto-scroll, and lifting the finger
			// schedules it again 3000 ms later.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				advHandler.removeMessages(0);
				break;
			case MotionEvent.ACTION_UP:
				advHandler.sendEmptyMessageDelayed(0, 3000);
				break;
			}
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each of the three buttons swaps the whole background to its own highlighted
				// image. Up, cancel and outside events restore the normal one.
				if (v.getId() == R.id.btn_home_profile) {
					homeContainer.setBackgroundResource(R.drawable.bg_home_sel1);
				} else if (v.getId() == R.id.btn_home_my_order) {
					homeContainer.setBackgroundResource(R.drawable.bg_home_sel2);
				}
				if (v.getId() == R.id.btn_home_shop_cart) {
					homeContainer.setBackgroundResource(R.drawable.bg_home_sel3);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				homeContainer.setBackgroundResource(R.drawable.bg_home_nor);
				break;
			}
		}
		return false;
	}

}
