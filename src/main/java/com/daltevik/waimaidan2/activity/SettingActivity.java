/*
 * Settings screen whose rows all route through one onClick by view id. The push toggle stops or
 * resumes JPush and stores its state under messagePush, which loadData reads back with true as the
 * default. Two rows open web pages, one opens the store page for this package, and one starts
 * LoginActivity. Another row requests the server version, and the answer arrives in onResult.
 * bindListeners depends on the views that initViews has already looked up.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.parser.VersionParser;
import com.daltevik.waimaidan2.util.AnalyticsTracker;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.Logger;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.Version;

public class SettingActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

	private View moreActivityItem;
	private View aboutUsItem;
	private View evaluateItem;
	private View checkVersionItem;
	private ToggleButton pushToggle;
	private View switchAccountItem;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.tb_push_setting:
				// isChecked() already holds the new state when the click arrives, so this value is
				// both applied and saved.
				boolean on = pushToggle.isChecked();
				if (on) {
					JPushInterface.resumePush(this);
				} else {
					JPushInterface.stopPush(this);
				}
				preferences.edit().putBoolean("messagePush", on).commit();
				break;
			case R.id.v_more_active:
				AnalyticsTracker.sendEvent("系统设置", "点击更多活动", "");
				openBrowser("http://www.shop.example/index.php?c=index&a=activity&activity=topic_activity_1");
				break;
			case R.id.v_about_us:
				AnalyticsTracker.sendEvent("系统设置", "点击关于我们", "");
				openBrowser("http://www.shop.example/about.html");
				break;
			case R.id.v_evaluate_us:
				AnalyticsTracker.sendEvent("系统设置", "点击评价我们", "");
				// Catching Throwable keeps the screen alive when no app handles the market: URI;
				// the toast then asks the user to install a store app.
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(intent);
					TransitionUtils.slideLeftTransition(this);
				} catch (Throwable e) {
					Toast.makeText(this, "请安装Google Play、豌豆荚等应用后再评价！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.v_check_new_version:
				AnalyticsTracker.sendEvent("系统设置", "点击新版本检测", "");
				HttpRequest request = new HttpRequestImpl(this, new VersionParser());
				request.addParam("c", "other").addParam("a", "getVersion");
				// The reply is parsed into a Version by VersionParser and handed to onResult
				// below.
				requestData(request, true, this, "正在检测新版本，请稍后");

				break;
			case R.id.v_switch_account:
				AnalyticsTracker.sendEvent("系统设置", "点击切换账号", "");
				Intent intent = new Intent(this, LoginActivity.class);
				// HomeActivity's class is passed under next_activity_class for the login screen,
				// and exitToBottom plays this screen's exit transition.
				intent.putExtra("next_activity_class", HomeActivity.class);
				startActivity(intent);
				TransitionUtils.exitToBottom(this);
				break;

			default:
				break;
		}
	}

	/**
	 * 打开手机默认浏览器
	 */
	private void openBrowser(String url) {
		// Starting an ACTION_VIEW intent throws when no app can handle the URL; the catch turns
		// that into a toast instead of a crash.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			AppUtils.showToast(this, "您没有安装浏览器", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onResult(Object result, RequestState state) {
		// Any non-success state gives a generic error toast; on success, checkUpdate from the base
		// activity decides, and a false result brings the already-latest toast.
		Version version = (Version) result;
		if (state != RequestState.Success) {
			Toast.makeText(this, "请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
		} else {
			if (!checkUpdate(version)) {
				Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected final void initViews() {
		pushToggle = (ToggleButton) findViewById(R.id.tb_push_setting);
		moreActivityItem = findViewById(R.id.v_more_active);
		aboutUsItem = findViewById(R.id.v_about_us);
		evaluateItem = findViewById(R.id.v_evaluate_us);
		checkVersionItem = findViewById(R.id.v_check_new_version);
		switchAccountItem = findViewById(R.id.v_switch_account);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.setting);
	}

	@Override
	protected final void loadData() {
		titleView.setText("更多设置");
		// Push counts as on until the user saves a choice, and the key matches the one written in
		// onClick.
		boolean choice = preferences.getBoolean("messagePush", true);
		pushToggle.setChecked(choice);
	}

	@Override
	protected final void bindListeners() {
		pushToggle.setOnClickListener(this);
		moreActivityItem.setOnClickListener(this);
		aboutUsItem.setOnClickListener(this);
		evaluateItem.setOnClickListener(this);
		checkVersionItem.setOnClickListener(this);
		switchAccountItem.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		Logger.logInfo("SettingActivity-onDestroy");
		super.onDestroy();
	}
}
