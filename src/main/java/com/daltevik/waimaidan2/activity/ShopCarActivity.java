/*
 * Shows a shopping cart. The cart is rebuilt either from the launching intent or from saved
 * preferences, and each item is listed with plus and minus controls that keep the running total.
 * When a gift list is present, it also adds a gift-choice row for each unit of a gift-eligible
 * item. When gifts are enabled, a gift list request runs before the rows are built; otherwise the
 * rows are built at once. giftSelections is shared state linking each gift row to its order item
 * index and wheel choices, and the plus, minus and gift dialog handlers keep it aligned with the
 * row views and their tags. The next button checks the total against the minimum, saves the cart
 * to preferences and passes the items, total and encoded gift choices on to the detail screen,
 * going through login first when needed.
 */
package com.daltevik.waimaidan2.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.parser.GiftParser;
import com.daltevik.waimaidan2.receiver.FinishReceiver;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.Logger;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.view.wheel.ArrayWheelAdapter;
import com.daltevik.waimaidan2.view.wheel.WheelView;
import com.daltevik.waimaidan2.vo.Gifts;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {

	private LinearLayout menuContainer, giftContainer;
	private TextView totalPriceView;
	/**
	 * Kept so that onDestroy can check again which source the cart came from.
	 */
	private Intent intent;
	private AlertDialog giftDialog;
	ArrayList<Gifts> gifts;
	private String spotId;
	/**
	 * A value of 1 turns on gift handling: it gates the gift request in loadData and the gift[]
	 * extra sent onward.
	 */
	private int giftFlag;
	private ArrayList<OrderItem> orderItems;
	private String shopPhone;
	private String shopName;
	private int haveCouponCode;
	private String startPrice;
	private String shopId;
	private String totalPrice;
	private int selectedGiftPosition; // 选择的是第几个礼品
	private int giftType; // 0: 两个礼品都显示; 1: 只显示饮料; 2: 只显示小吃
	private View giftSection;
	private ImageButton nextButton;
	private WheelView drinkWheel, snackWheel;
	/**
	 * Holds one entry per gift row, in row order: first is the order item index, and second holds
	 * the drink and snack wheel positions, with -1 for a wheel that does not apply. It is created
	 * only in setupGiftItems.
	 */
	private List<Pair<Integer, Pair<Integer, Integer>>> giftSelections;

	private FinishReceiver logoutReceiver;

	@Override
	protected final void initViews() {

		menuContainer = (LinearLayout) findViewById(R.id.v_car_menu_container);
		giftContainer = (LinearLayout) findViewById(R.id.v_car_gift_container);
		giftSection = findViewById(R.id.v_shop_car_gift);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		nextButton = (ImageButton) findViewById(R.id.btn_car_next);
		titleView.setText("购物小车");

		intent = getIntent();
		// A totalPrice extra marks a launch from the menu screen; without it, the cart is restored
		// from preferences written by AppUtils.saveOrderPrefs.
		if (intent.hasExtra("totalPrice")) {
			// 菜单界面过来的
			Logger.logInfo("从菜单界面转过来", "System.out");
			orderItems = (ArrayList<OrderItem>) intent.getSerializableExtra("menu");
			totalPrice = intent.getStringExtra("totalPrice");
			shopId = intent.getStringExtra("shopId");
			spotId = intent.getStringExtra("spotId");
			startPrice = intent.getStringExtra("startprice");
			shopName = intent.getStringExtra("shopName");
			shopPhone = intent.getStringExtra("shopPhone");
			haveCouponCode = intent.getIntExtra("have_coupon_code", 0);
			giftFlag = intent.getIntExtra("gift", 0);
		} else {
			// home过来的
			String jsonString = preferences.getString("listOrderItem", "");
			Logger.logInfo(jsonString, "System.out---ShopCarActivity");
			orderItems = (ArrayList<OrderItem>) JSON.parseArray(
					jsonString, OrderItem.class);
			Logger.logInfo("从home界面转过来的", "System.out---ShopCarActivity");
			totalPrice = preferences.getString("totalPrice", "");
			Logger.logInfo(totalPrice, "System.out---ShopCarActivity");
			shopId = preferences.getString("shopId", "");
			spotId = preferences.getString("spotId", "");
			shopName = preferences.getString("shopName", "");
			shopPhone = preferences.getString("shopPhone", "");
			startPrice = preferences.getString("startprice", "0");
			haveCouponCode = preferences.getInt("have_coupon_code", 0);
			giftFlag = preferences.getInt("gift", 0);
			Logger.logInfo(jsonString, "System.out---ShopCarActivity");
		}

		// Both sources must supply a numeric total, because Float.parseFloat throws on an empty or
		// non-numeric string, such as the empty default read from preferences.
		totalPriceView.setText(AppUtils.formatNumber(Float
				.parseFloat(totalPrice)));
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.shop_car);
	}

	@Override
	protected final void loadData() {

		// Registered here and unregistered in onDestroy, so the receiver gets logout broadcasts
		// for as long as this screen lives.
		logoutReceiver = new FinishReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.daltevik.broadcast.logout");
		registerReceiver(logoutReceiver, filter);

		// The gift list is requested only when gifts are enabled and some gift-eligible item has a
		// positive amount; otherwise the rows are built straight away without a gift list being
		// requested.
		if (giftFlag == 1 && hasGiftItems()) {
			GiftParser giftParser = new GiftParser();
			HttpRequest request = new HttpRequestImpl(this, giftParser);
			request.addParam("c", "gift");
			request.addParam("a", "getListBySpotid");
			request.addParam("spotid", spotId);

			Logger.logInfo("spotId---" + spotId, "System.out---ShopCarActivity");

			requestData(request, true, new GiftListCallback(this));
		} else {
			populateMenu();
		}

	}

	@Override
	protected final void bindListeners() {
		// The plus, minus, row and gift buttons get this activity as their listener where their
		// rows are built, not here.
		nextButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(new CartBackClickListener(this));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs when the dialog's confirm button is pressed. Only visible wheels are read and a
		// hidden one stays -1, so the stored pair matches the defaults set in addGiftItem.
		int drinkPosition = -1, snackPosition = -1;
		if (drinkWheel.getVisibility() == View.VISIBLE) {
			drinkPosition = drinkWheel.getCurrentItem();
		}

		if (snackWheel.getVisibility() == View.VISIBLE) {
			snackPosition = snackWheel.getCurrentItem();
		}

		String giftNames;
		if (giftType == 0) { // 两个选择
			giftNames = gifts.get(0).gifts.get(drinkPosition).name + " + "
					+ gifts.get(1).gifts.get(snackPosition).name;
		} else {
			// With a single wheel, the visible wheel's position indexes group 0, the only group in
			// that case; for example, snack-only with the snack wheel at 2 reads
			// gifts.get(0).gifts.get(2).
			int position = drinkPosition != -1 ? drinkPosition : snackPosition;
			giftNames = gifts.get(0).gifts.get(position).name;
		}

		((TextView) ((LinearLayout) giftContainer
				.getChildAt(selectedGiftPosition)).getChildAt(0))
				.setText(giftNames);
		((ImageButton) ((LinearLayout) (giftContainer
				.getChildAt(selectedGiftPosition))).getChildAt(1))
				.setImageResource(R.drawable.icon_order_list_finish);

		// Child 0 of the selected gift row now shows the chosen names and child 1 the finished
		// icon. The stored pair keeps its order item index and takes the new wheel positions.
		Pair<Integer, Pair<Integer, Integer>> pair = giftSelections
				.get(selectedGiftPosition);
		giftSelections.set(selectedGiftPosition,
				Pair.create(pair.first, Pair.create(drinkPosition, snackPosition)));
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();

		Intent intent;
		switch (viewId) {
		case R.id.btn_title_right: { // 登录
			intent = new Intent(this, LoginActivity.class).putExtra(
					"next_activity_class", ShopCarActivity.class);
			break;
		}
		case R.id.btn_car_minus:
			decreaseItem(v);

			break;
		case R.id.btn_car_plus: {
			// The button's tag is its order item index, which decreaseItem renumbers when rows are
			// removed.
			int position = Integer.parseInt(v.getTag().toString());

			OrderItem oi = orderItems.get(position);
			oi.foodAmount++;

			// A decrease argument of 0 means the food price is added to the total.
			updateItemViews(v, oi, 0);

			// Each extra unit gets one new gift row, but only once a gift list has been loaded and
			// the food is gift-eligible.
			if (gifts != null && gifts.size() > 0 && oi.food.gifts == 1) {
				addGiftItem(position);
			}

			break;
		}
		case R.id.btn_car_next: {

			String text = totalPriceView.getText().toString();
			// The check reads the displayed total, so an empty cart is recognised by empty text or
			// exactly "0".
			if (TextUtils.isEmpty(text) || text.equals("0")) {
				AppUtils.showToast(this, "购物车没有菜品哦", Toast.LENGTH_SHORT);
				break;
			} else if (Float.parseFloat(startPrice) > Float.parseFloat(totalPriceView
					.getText().toString())) {
				AppUtils.showToast(this, "低于起送价哦", Toast.LENGTH_SHORT);
				break;
			}

			intent = new Intent();
			intent.setClass(this, DetailInfoActivity.class);
			intent.putExtra("menu", orderItems);
			intent.putExtra("shopId", shopId);
			intent.putExtra("spotId", spotId);
			intent.putExtra("totalPrice", totalPriceView.getText());
			intent.putExtra("have_coupon_code", haveCouponCode);
			intent.putExtra("shopName", shopName);
			intent.putExtra("shopPhone", shopPhone);

			// gift[] is attached only when gifts are enabled; buildGiftParam gives an empty string
			// when there are no gift rows.
			if (giftFlag == 1) {
				intent.putExtra("gift[]", buildGiftParam());
			}

			// The cart is saved before leaving so it can be restored from preferences later,
			// whichever branch below runs.
			AppUtils.saveOrderPrefs(preferences, orderItems, shopId, spotId,
					haveCouponCode, giftFlag, totalPriceView.getText().toString(),
					startPrice, shopName, shopPhone);

			// When isLoggedIn reports false, the same extras go to LoginActivity, with
			// next_activity_class naming the detail screen to open afterwards.
			if (!isLoggedIn()) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("next_activity_class", DetailInfoActivity.class);
				startActivity(intent);

				TransitionUtils.enterFromBottom(this);
			} else {
				startActivity(intent);
				TransitionUtils.slideLeftTransition(this);
			}

			break;
		}
		case R.id.v_menu_item: {
			Object tag = v.getTag();
			// A row tagged 1 ignores taps. The tag is set to 1 just below, before the animation
			// starts, and nothing in this method clears it.
			int state = tag != null ? (Integer) tag : 0;
			if (state == 1) {
				break;
			}

			RelativeLayout rl = (RelativeLayout) v;
			v.setTag(1);

			// Child 0's tag picks the direction: 1 slides child 2 left by its own width, and any
			// other value slides it right. An untagged child 0 is set to 1, so the first tap
			// slides left.
			Object childTag = rl.getChildAt(0).getTag();
			if (childTag != null) {
				state = (Integer) childTag;
			} else {
				rl.getChildAt(0).setTag(1);
				state = 1;
			}

			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, state == 1 ? -1 : 1,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			ta.setDuration(300);
			ta.setAnimationListener(new TranslateAnimationListener(this, rl));

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl
					.getChildAt(0).getLayoutParams();
			// controlWidth comes from onWindowFocusChanged and is 0 until the window first gains
			// focus, which gives zero margin and zero width.
			params.setMargins(0, 0, controlWidth, 0);
			rl.getChildAt(0).setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) rl.getChildAt(2)
					.getLayoutParams();
			params.width = controlWidth;
			rl.getChildAt(2).setLayoutParams(params);
			rl.getChildAt(2).startAnimation(ta);
			break;
		}

		case R.id.btn_car_gift_select: {
			selectedGiftPosition = Integer.parseInt(v.getTag().toString());

			// The dialog is built once and reused. The wheels are assigned only here, so the
			// dialog's onClick depends on this having run, and their adapters follow the giftType
			// in effect at first build.
			if (giftDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择赠品");

				View view = View.inflate(this, R.layout.gift_select_dialog,
						null);

				drinkWheel = (WheelView) view.findViewById(R.id.wv_drink);
				snackWheel = (WheelView) view.findViewById(R.id.wv_snack);

				if (giftType == 0) { // 两个都有
					String[] giftNames = getGiftNames(0);
					drinkWheel.setViewAdapter(new ArrayWheelAdapter(
							this, giftNames));
					drinkWheel.setVisibility(View.VISIBLE);
					giftNames = getGiftNames(1);
					snackWheel
							.setViewAdapter(new ArrayWheelAdapter(this,
									giftNames));
					snackWheel.setVisibility(View.VISIBLE);
				} else if (giftType == 1) { // 只有饮料
					String[] giftNames = getGiftNames(0);
					drinkWheel.setViewAdapter(new ArrayWheelAdapter(
							this, giftNames));
					drinkWheel.setVisibility(View.VISIBLE);
					snackWheel.setVisibility(View.GONE);
				} else { // 只有小吃
					// The snack-only case still reads group 0, because the list then holds a
					// single group.
					String[] giftNames = getGiftNames(0);
					snackWheel.setViewAdapter(new ArrayWheelAdapter(
							this, giftNames));
					snackWheel.setVisibility(View.VISIBLE);
					drinkWheel.setVisibility(View.GONE);
				}

				builder.setView(view);
				// The confirm button is registered as the negative button and is wired to this
				// activity's dialog onClick.
				builder.setNegativeButton("确定", this);

				giftDialog = builder.create();
			}

			// Before showing, the wheels are moved to this row's stored positions; a stored -1
			// leaves that wheel where it was.
			Pair<Integer, Integer> p = giftSelections.get(selectedGiftPosition).second;
			if (p.first != -1) {
				drinkWheel.setCurrentItem(p.first);
			}
			if (p.second != -1) {
				snackWheel.setCurrentItem(p.second);
			}
			giftDialog.show();
			break;
		}
		}
	}

	/**
	 * The row view is the third parent of the plus or minus button, and its child 1 is the amount
	 * label, hidden at zero. A decrease of 0 adds the food price to totalPrice and any other value
	 * subtracts it; for example, total 20, price 5 and start price 30 gives 25 in red. totalPrice
	 * is then kept as String.valueOf, for example "25.0".
	 */
	private void updateItemViews(View v, OrderItem oi, int decrease) {
		TextView amount = (TextView) ((RelativeLayout) (v.getParent().getParent().getParent()))
				.getChildAt(1);
		if (oi.foodAmount == 0) {
			amount.setVisibility(View.INVISIBLE);
		} else {
			amount.setVisibility(View.VISIBLE);
			amount.setText(String.valueOf(oi.foodAmount));
		}

		float priceF = oi.food.foodPrice;
		if (decrease == 0) {
			priceF += Float.parseFloat(totalPrice);
		} else {
			priceF = Float.parseFloat(totalPrice) - priceF;
		}

		if (priceF < Float.parseFloat(startPrice)) {
			totalPriceView.setTextColor(Color.RED);
		} else {
			totalPriceView.setTextColor(Color.WHITE);
		}

		totalPriceView.setText(AppUtils.formatNumber(priceF));
		totalPrice = String.valueOf(priceF);
	}

	/**
	 * Appends one gift row for the order item at position. The default choices are both wheels at
	 * 0 for giftType 0, (0,-1) for drink-only and (-1,0) for snack-only. The label number and the
	 * select button's tag both come from the list size before adding, so the tag equals the row's
	 * index in giftContainer and in giftSelections.
	 */
	private void addGiftItem(int position) {
		Pair<Integer, Pair<Integer, Integer>> pair = Pair
				.create(position,
						giftType == 0 ? Pair.create(0, 0)
								: giftType == 1 ? Pair.create(0, -1) : Pair
										.create(-1, 0));

		// 赠品
		View giftView = View.inflate(this, R.layout.shop_car_gift_item, null);
		((TextView) giftView.findViewById(R.id.tv_car_gift_name))
				.setText("赠品[" + (giftSelections.size() + 1) + "]");

		ImageButton selectBtn = (ImageButton) giftView
				.findViewById(R.id.btn_car_gift_select);
		selectBtn.setOnClickListener(this);
		selectBtn.setTag(giftSelections.size());

		giftContainer.addView(giftView);
		giftSelections.add(pair);
	}

	/**
	 * Removes one unit of the tapped item and keeps rows, tags and gift rows aligned; an amount
	 * already at 0 does nothing.
	 */
	private void decreaseItem(View v) {
		int position = Integer.parseInt(v.getTag().toString());

		OrderItem oi = orderItems.get(position);
		if (oi.foodAmount > 0) {
			oi.foodAmount--;
			updateItemViews(v, oi, 1);

			// At zero, the item and its row are removed; later rows move up one, so their plus and
			// minus tags are reset to their new index.
			if (oi.foodAmount <= 0) {
				orderItems.remove(position);

				menuContainer.removeView((View) (v.getParent().getParent()
						.getParent()));

				// 更新Tag
				int childCount = menuContainer.getChildCount();
				for (int i = position; i < childCount; i++) {
					View view = menuContainer.getChildAt(i);
					Button plus = (Button) view.findViewById(R.id.btn_car_plus);
					Button minus = (Button) view
							.findViewById(R.id.btn_car_minus);
					plus.setTag(i);
					minus.setTag(i);
				}
			}

			if (gifts != null && gifts.size() > 0) { // 有赠品
				// With one gift row per unit, the last gift row for this item is removed, scanning
				// from the end, and later gift rows are relabelled and retagged. Matching uses the
				// old item index, so this must run before shiftGiftSelections.
				for (int i = giftSelections.size() - 1; i >= 0; i--) {
					if (giftSelections.get(i).first == position) {
						// 赠品在购物车中也对应的删除
						giftSelections.remove(i);
						giftContainer.removeViewAt(i);

						// 更新Tag
						for (int j = i; j < giftSelections.size(); j++) {
							View view = giftContainer.getChildAt(j);

							TextView giftName = (TextView) view
									.findViewById(R.id.tv_car_gift_name);
							// Only labels still showing the default numbered text are renumbered;
							// a row already showing chosen gift names keeps them.
							if (giftName.getText().toString()
									.matches("^赠品\\[\\d+\\]$")) {
								giftName.setText("赠品[" + (j + 1) + "]");
							}

							ImageButton button = (ImageButton) view
									.findViewById(R.id.btn_car_gift_select);
							button.setTag(j);
						}

						break;
					}
				}

				// Indices above the removed item drop by one only after its own gift row has been
				// removed.
				if (oi.foodAmount <= 0) {
					shiftGiftSelections(position);
				}
			}

		}
	}

	/**
	 * For example, removing item 1 turns entries for items 2 and 3 into 1 and 2, while entries for
	 * item 0 are untouched; each Pair is replaced rather than changed.
	 */
	private void shiftGiftSelections(int position) {
		// 要注意后面所有礼品的对应位置都上移一位
		for (int i = 0; i < giftSelections.size(); i++) {
			Pair<Integer, Pair<Integer, Integer>> pair = giftSelections
					.get(i);
			if (pair.first > position) {
				pair = Pair.create(pair.first - 1, pair.second);
				giftSelections.set(i, pair);
			}
		}
	}

	// 根据菜品行当前状态渐显或渐隐
	static AlphaAnimation createAlphaAnimation(ShopCarActivity activity,
			RelativeLayout layout) {
		AlphaAnimation aa;
		// Child 0's tag must already be set, as the row click does, since a null tag fails the
		// cast. A tag of 1 fades in and anything else fades out, over the same 300 ms as the
		// slide.
		if ((Integer) layout.getChildAt(0).getTag() == 1) {
			aa = new AlphaAnimation(0.0f, 1.0f);
		} else {
			aa = new AlphaAnimation(1.0f, 0.0f);
		}
		aa.setDuration(300);
		aa.setAnimationListener(new AlphaAnimationListener(activity, layout));
		return aa;
	}

	/**
	 * Width of the v_ctrl view, read once the window has focus because views have no size before
	 * layout. It is used as the sliding control's width and right margin.
	 */
	int controlWidth;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			controlWidth = findViewById(R.id.v_ctrl).getWidth();
		}
	}

	/**
	 * Returns the names of group i in list order, so a wheel position equals the index into
	 * gifts.get(i).gifts used by the dialog and by buildGiftParam.
	 */
	private String[] getGiftNames(int i) {
		int size = gifts.get(i).gifts.size();
		String[] names = new String[size];
		for (int j = 0; j < names.length; j++) {
			names[j] = gifts.get(i).gifts.get(j).name;
		}

		return names;
	}

	// 是否有带赠品的菜品
	private boolean hasGiftItems() {
		boolean result = false;

		// Stops at the first gift-eligible item with a positive amount; an empty list gives false.
		for (OrderItem o : orderItems) {
			if (o.food.gifts == 1 && o.foodAmount > 0) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Inflates one row per order item in list order, tagging plus and minus with the item index
	 * the click handlers use to find it. Gift rows are added after all the menu rows.
	 */
	final void populateMenu() {
		for (int i = 0; i < orderItems.size(); i++) {
			OrderItem oi = orderItems.get(i);

			View view = View.inflate(ShopCarActivity.this,
					R.layout.shop_car_menu_item, null);

			TextView count = (TextView) view.findViewById(R.id.tv_car_menu_count);
			TextView name = (TextView) view.findViewById(R.id.tv_car_menu_name);
			TextView price = (TextView) view.findViewById(R.id.tv_car_menu_price);
			View btn = view.findViewById(R.id.v_menu_item);
			Button plus = (Button) view.findViewById(R.id.btn_car_plus);
			Button minus = (Button) view.findViewById(R.id.btn_car_minus);

			btn.setOnClickListener(ShopCarActivity.this);
			plus.setOnClickListener(ShopCarActivity.this);
			minus.setOnClickListener(ShopCarActivity.this);
			plus.setTag(i);
			minus.setTag(i);

			count.setText(String.valueOf(oi.foodAmount));
			name.setText(oi.food.foodName);
			price.setText(AppUtils.formatNumber(oi.food.foodPrice) + "元");
			menuContainer.addView(view);
		}

		setupGiftItems();
	}

	/**
	 * The gift section is shown and giftSelections is created only when a non-empty gift list is
	 * present; otherwise giftSelections stays null and buildGiftParam returns an empty string.
	 */
	private void setupGiftItems() {
		if (gifts != null && gifts.size() > 0) {
			giftSection.setVisibility(View.VISIBLE);
			giftSelections = new ArrayList<Pair<Integer, Pair<Integer, Integer>>>();

			// Two groups means both drinks and snacks; one group with id "drink" (GiftParser tags
			// each group with its key) is drinks only, any other single group is snacks only.
			if (gifts.size() == 2) {
				giftType = 0;
			} else {
				if ("drink".equals(gifts.get(0).id)) {
					giftType = 1;
				} else {
					giftType = 2;
				}

				Logger.logInfo("gift_type:" + giftType);
			}

			// For example, item 1 with amount 3 yields three gift rows whose pair first is 1.
			for (int i = 0; i < orderItems.size(); i++) {
				OrderItem oi = orderItems.get(i);
				if (oi.food.gifts == 1) { // 有赠品
					// 购物车中增加赠品领取的选择项
					// 几份就几份
					for (int j = 0; j < oi.foodAmount; j++) {
						addGiftItem(i);
					}
				}
			}
		}
	}

	/**
	 * Sets the result to the items and the displayed total but does not close the screen; the
	 * caller calls finish after it.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("oList", orderItems);
		intent.putExtra("totalPrice", totalPriceView.getText());

		setResult(RESULT_OK, intent);
	}

	/**
	 * Encodes each chosen gift as foodId|foodType|giftId|1, joined with &. Drink positions read
	 * group 0, while snack positions read group 1 when both groups exist and group 0 otherwise.
	 * For example, with giftType 0, a row (2,(1,0)) yields two entries for item 2: drink 1 and
	 * snack 0.
	 */
	private String buildGiftParam() {
		String result;

		if (giftSelections != null && giftSelections.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (Pair<Integer, Pair<Integer, Integer>> p : giftSelections) {
				OrderItem oi = orderItems.get(p.first);

				if (p.second.first != -1) {
					String giftId = gifts.get(0).gifts.get(p.second.first).id;
					sb.append(sb.length() > 0 ? "&" : "");
					sb.append(String.format("%d|%d|%s|%d", oi.food.foodId,
							oi.food.foodType, giftId, 1));
				}

				if (p.second.second != -1) {
					String giftId = gifts.get(giftType == 0 ? 1 : 0).gifts
							.get(p.second.second).id;
					sb.append(sb.length() > 0 ? "&" : "");
					sb.append(String.format("%d|%d|%s|%d", oi.food.foodId,
							oi.food.foodType, giftId, 1));
				}

			}

			result = sb.toString();
		} else {
			result = "";
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in loadData.
		unregisterReceiver(logoutReceiver);

		// Only a cart restored from preferences is written back here, and not when
		// app.skipSaveCart is set; a cart passed in from the menu screen is not saved on destroy.
		if (!intent.hasExtra("totalPrice") & !app.skipSaveCart) {
			AppUtils.saveOrderPrefs(preferences, orderItems, shopId, spotId,
					haveCouponCode, giftFlag, totalPriceView.getText().toString(),
					startPrice, shopName, shopPhone);
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the result, closes the screen and slides right, and the key is then still
		// passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			finish();
			TransitionUtils.slideRightTransition(this);
		}
		return super.onKeyDown(keyCode, event);
	}

}
