/*
 * Order-details screen shown before an order is placed. initViews reads the shop, spot, menu,
 * total price, gifts and coupon mode from the launching intent. loadData pre-fills phone and
 * address for a logged-in user and requests the coupon list, whose response arrives in onResult.
 * Remark tags toggle text inside the remark field, and a discount comes either from a typed code
 * or from a coupon picked on a wheel dialog. submitOrder validates the form, builds the addOrder
 * request with one cart[] entry per menu item, and hands it to requestData with
 * orderSubmitCallback behind a custom loading dialog. Results from the address screen (request 0)
 * refill the contact fields, and a successful login (request 1) resubmits the order.
 */
package com.daltevik.waimaidan2.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.parser.CouponParser;
import com.daltevik.waimaidan2.parser.OrderFeedbackParser;
import com.daltevik.waimaidan2.util.AnalyticsTracker;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.Logger;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.view.wheel.ArrayWheelAdapter;
import com.daltevik.waimaidan2.view.wheel.WheelView;
import com.daltevik.waimaidan2.vo.Coupon;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.OrderFeedback;
import com.daltevik.waimaidan2.vo.OrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页
 *
 */
public class DetailInfoActivity extends BaseActivity implements View.OnClickListener,ResultCallback {

    /**
     * 其他备注文本
     */
    private TextView noChangeText, noPepperyText, moreSauceText, noGingerText;
    /**
     * 优惠券文本
     */
    private TextView couponText;
    /**
     * 优惠券布局
     */
    private View couponLayout;
    /**
     * 选择优惠券视图
     */
    private View selectCouponView;
    /**
     * 选择的优惠券
     */
    TextView selectCouponText;
    /**
     * 切换优惠界面Tab
     */
    private View switchTabView;
    /**
     * 代金券按钮
     */
    private Button useVoucherButton;
    /**
     * 兑换码按钮
     */
    private Button useCouponButton;
    /**
     * 提交订单按钮
     */
    private Button orderButton;
    /**
     * 优惠券列表
     */
    List<Coupon> coupons;
    /**
     * 可选优惠列表
     */
    WheelView wheelView;
    /**
     * 优惠券弹出框
     */
    private AlertDialog couponDialog;

    /**
     * 订单提交对话框
     */
    AlertDialog orderDialog;


    /**
     * Read from the launching intent in initViews and sent with the order; spotId also scopes the
     * coupon list request.
     */
    private String shopId;
    private String spotId;
    /**
     * Kept as the string from the intent and parsed only when a coupon value is subtracted from
     * it.
     */
    private String totalPrice;
    /**
     * Holds a typed coupon code, which is sent only while this field is visible and non-empty.
     */
    EditText couponEdit;
    EditText phoneEdit;
    EditText addressEdit;
    EditText remarkEdit;
    /**
     * 用户选择提交的菜单
     */
    private ArrayList<OrderItem> menuItems;

    /**
     * 1 shows the tab switch with code entry; any other value, 0 by default, uses the coupon
     * picker.
     */
    private int couponMode;
    OrderFeedback feedback;
    /**
     * Gift entries joined by "&"; each non-empty piece becomes one gift[] parameter.
     */
    private String gifts;
    private LinearLayout noChangeLayout;
    private LinearLayout noPepperyLayout;
    private LinearLayout moreSauceLayout;
    private LinearLayout noGingerLayout;
    private ImageView myDataButton;

    String shopName;
    String shopPhone;

    /**
     * 订单提交回调
     */
    private ResultCallback<Object> orderSubmitCallback = new OrderSubmitCallback(this);


    /**
     * 切换支付方式标签
     */
    private void switchPaymentTab(int position) {
        // Tab 0 shows the typed-code field and hides the coupon picker; tab 1 does the reverse.
        couponEdit.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        selectCouponView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        useVoucherButton.setSelected(position == 0);
        useCouponButton.setSelected(1 == position);

        // The selected tab's text gets 0xFFB9B3AA and the other tab's text gets 0xFF7F7B77; e.g.
        // position 1 gives useCouponButton the first color.
        useVoucherButton.setTextColor(position == 0 ? 0xFFB9B3AA : 0xFF7F7B77);
        useCouponButton.setTextColor(1 != position ? 0xFF7F7B77 : 0xFFB9B3AA);

    }

    /**
     * 切换备注标签
     */
    private static void toggleRemarkTag(LinearLayout linearLayout, TextView markView, EditText remarkEdit) {
        // The tag text is matched anywhere in the remark, so text the user typed counts as
        // selected too. Adding appends the tag plus a space. Removing deletes every "tag "
        // occurrence, e.g. "不要辣 多浇汁 " without 不要辣 becomes "多浇汁 ". The layout's first child must be
        // the ImageView that shows the check state.
        if (!remarkEdit.getText().toString().contains(markView.getText().toString())) {
            ((ImageView) linearLayout.getChildAt(0)).setImageResource(R.drawable.icon_select_detail_info);
            remarkEdit.getText().append(markView.getText() + " ");
        } else {
            remarkEdit.setText(remarkEdit.getText().toString().replace(markView.getText().toString() + " ", ""));
            ((ImageView) linearLayout.getChildAt(0)).setImageResource(R.drawable.icon_select_detail_info_bg);
        }
    }

    /**
     * 记录匿名订单ID
     */
    static void addNonameOrderId(DetailInfoActivity activity, String orderId) {
        // Ids are kept as one "|"-separated string: the first order stores "A1", and the next
        // makes it "A1|B2".
        String orderIds = activity.preferences.getString("nonameOrderIds", "");
        SharedPreferences.Editor editor = activity.preferences.edit();
        if ("".equals(orderIds)) {
            editor.putString("nonameOrderIds", orderId);
        } else {
            editor.putString("nonameOrderIds", orderIds + "|" + orderId);
        }
        // commit writes the preference synchronously before returning.
        editor.commit();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // 如果没有Loading页
        if (orderDialog == null || !orderDialog.isShowing()) {
            // Without a login the user is sent to LoginActivity with request code 1, and
            // onActivityResult calls submitOrder again on success.
            if (!isLoggedIn()) {
                Toast.makeText(DetailInfoActivity.this, "请先登录", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(DetailInfoActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1);
                TransitionUtils.enterFromBottom(this);

            } else {
                String phone = phoneEdit.getText().toString();
                String address = addressEdit.getText().toString();

                // Checks run in the order address, empty phone, phone format, and only the first
                // failure is shown.
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(DetailInfoActivity.this, "送餐地址不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(DetailInfoActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!phone.matches("^(13|15|18)[0-9]{9}$")) {
                    Toast.makeText(DetailInfoActivity.this, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else {
                    String couponNum = couponEdit.getText().toString();
                    OrderFeedbackParser parser = new OrderFeedbackParser();
                    HttpRequest request = new HttpRequestImpl(DetailInfoActivity.this, parser);
                    // c and a select the server action, and via is always sent as "2".
                    request.addParam("c", "order");
                    request.addParam("a", "addOrder");
                    request.addParam("via", "2");
                    request.addParam("shopid", shopId);
                    request.addParam("spotid", spotId);

                    request.addParam("phone", phone);
                    request.addParam("address", address);

                    String payPrice = totalPrice;//支付金额
                    // 选择面额券
                    if (selectCouponView.isShown()) {
                        // A coupon counts only when its view is showing, its label differs from
                        // the placeholder and the wheel has a position.
                        if (hasCouponSelected() && wheelView != null && wheelView.getCurrentItem() != -1) {
                            int position = wheelView.getCurrentItem();
                            Coupon coupon = coupons.get(position);
                            // The coupon value is subtracted from the total, e.g. "30" and "5"
                            // give formatNumber(25.0); both strings must parse as floats.
                            payPrice = AppUtils.formatNumber(Float.parseFloat(totalPrice) - Float.parseFloat(coupon.value));
                        }
                    }
                    //用户支付的金额,减去优惠券后的金额
                    request.addParam("userpayprice", payPrice);
                    //总金额，商品总价额
                    request.addParam("totalprice", totalPrice);

                    request.addParam("uid", app.userInfo.uid);

                    request.addParam("remarks", remarkEdit.getText().toString());


                    String phoneId = AppUtils.getDeviceId(this);
                    // A null or empty device id is sent as "", so the phoneid parameter is always
                    // present.
                    request.addParam("phoneid", TextUtils.isEmpty(phoneId) ? "" : phoneId);

                    if (couponEdit.isShown() && !TextUtils.isEmpty(couponNum)) {
                        request.addParam("couponcode", couponNum);
                    }

                    if (selectCouponView.isShown()) {
                        if (hasCouponSelected() && wheelView != null && wheelView.getCurrentItem() != -1) {
                            int position = wheelView.getCurrentItem();
                            Coupon coupon = coupons.get(position);
                            // Coupon type 0 sends its id as couponid; any other type sends it as
                            // couponmoney.
                            String keyName = coupon.type == 0 ? "couponid" : "couponmoney";
                            request.addParam(keyName, coupon.id);// 优惠信息id
                        }
                    }

                    // 用户选择的菜单信息
                    StringBuffer buffer = null;
                    // Each item adds one cart[] value of the form id|name|amount|price|type, e.g.
                    // "12|Rice|2|15|1"; a fresh buffer per item keeps the entries separate.
                    for (OrderItem item : menuItems) {
                        buffer = new StringBuffer();
                        buffer.append(item.food.foodId + "|");//食品ID
                        buffer.append(item.food.foodName + "|");//食品名称
                        buffer.append(item.foodAmount + "|");//食品数量
                        buffer.append(item.food.foodPrice+ "|");//食品价钱
                        buffer.append(item.food.foodType);   //食品类型
                        request.addParam("cart[]", buffer.toString());
                    }

                    if (!TextUtils.isEmpty(gifts)) {
                        // Empty pieces are skipped, so "a&&b" yields two gift[] values.
                        String[] giftArray = gifts.split("&");
                        for (int i = 0; i < giftArray.length; i++) {
                            if (!TextUtils.isEmpty(giftArray[i])) {
                                request.addParam("gift[]", giftArray[i]);
                            }
                        }
                    }

                    // 显示加载框
                    orderDialog = new AlertDialog.Builder(DetailInfoActivity.this).create();
                    // The dialog is shown before its window is resized and given content. While it
                    // stays showing, the check at the top of this method ignores further submits.
                    orderDialog.show();

                    Window dialogWindow = orderDialog.getWindow();
                    Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框窗口的参数
                    // The size comes from the display, e.g. a 1080x1920 screen gives a 648x768
                    // dialog.
                    p.height = (int) (d.getHeight() * 0.4);   //高度设置为屏幕的0.4
                    p.width = (int) (d.getWidth() * 0.6);    //宽度设置为屏幕的0.6
                    dialogWindow.setLayout(p.width, p.height);

                    View v = View.inflate(DetailInfoActivity.this, R.layout.loading, null);
                    View loadingLayout = v.findViewById(R.id.v_loading);
                    // Alpha 125 out of 255 makes the loading background about half transparent.
                    loadingLayout.getBackground().setAlpha(125);
                    loadingLayout.setVisibility(View.VISIBLE);

                    TextView loadText = (TextView) v.findViewById(R.id.tv_loading_tip);
                    loadText.setText("正在提交订单...");

                    // The response goes to orderSubmitCallback, not to this activity's onResult.
                    dialogWindow.setContentView(v);

                    // 后台承载耗时操作
                    requestData(request, false, orderSubmitCallback);
                }
            }
        }
    }

    /**
     * 统计提交订单及所选备注
     */
    static void trackOrderSubmit(DetailInfoActivity activity) {
        // One click event is always sent, then one more for each tag found in the trimmed remark.
        // Matching is by substring, so typed text counts too.
        AnalyticsTracker.sendEvent("提交订单", "点击提交订单", "");
        String remark = activity.remarkEdit.getText().toString().trim();
        if (remark.contains("没零钱")) {
            AnalyticsTracker.sendEvent("提交订单", "选中没零钱", "");
        }
        if (remark.contains("不要辣")) {
            AnalyticsTracker.sendEvent("提交订单", "选中不要辣", "");
        }
        if (remark.contains("多浇汁")) {
            AnalyticsTracker.sendEvent("提交订单", "选中多浇汁", "");
        }
        if (remark.contains("不要葱姜")) {
            AnalyticsTracker.sendEvent("提交订单", "选中不要葱姜", "");
        }
    }

    /**
     * 是否已选择优惠券
     */
    private boolean hasCouponSelected() {
        // Any label other than the placeholder string counts as a selection.
        return !selectCouponText.getText().toString().equals(getString(R.string.select_coupon));
    }

    /**
     * 优惠信息列表结果回调
     */
    @Override
    public final void onResult(Object result, RequestState state) {
        // loadData pairs this callback with CouponParser, so the result is cast to a Coupon list.
        List<Coupon> couponList = (List<Coupon>) result;
        if (state != RequestState.Success) {
            // Any non-success state is shown by its enum name.
            Toast.makeText(this, state.toString(), Toast.LENGTH_SHORT).show();

        } else if (couponList != null && couponList.size() > 0) {
            coupons = couponList;
            couponLayout.setVisibility(View.VISIBLE);
            // Mode 1 hides the picker and its label and shows the tab switch; other modes show the
            // picker under the 优惠券 label.
            selectCouponView.setVisibility(couponMode == 1 ? View.GONE : View.VISIBLE);
            couponText.setVisibility(couponMode == 1 ? View.GONE : View.VISIBLE);
            couponText.setText(couponMode == 1 ? "抵用码" : "优惠券");
            switchTabView.setVisibility(couponMode == 1 ? View.VISIBLE : View.GONE);
            // The voucher tab starts selected, matching the code field that is visible in mode 1.
            useVoucherButton.setSelected(true);

        }
    }

    @Override
    protected final void initViews() {
        // Runs after BaseActivity has found the title bar, so titleView is usable below.
        Intent intent = getIntent();

        shopId = intent.getStringExtra("shopId");
        spotId = intent.getStringExtra("spotId");


        shopName=intent.getStringExtra("shopName");
        shopPhone=intent.getStringExtra("shopPhone");


        Logger.logInfo("DetailInfoActivity--->" + spotId, "System.out");
        // The menu arrives as a serialized ArrayList; submitOrder iterates it, so this extra must
        // be present.
        menuItems = (ArrayList<OrderItem>) intent.getSerializableExtra("menu");
        // A missing extra defaults to 0, which is coupon-picker mode.
        couponMode = intent.getIntExtra("have_coupon_code", 0);
        totalPrice = intent.getStringExtra("totalPrice");
        gifts = intent.getStringExtra("gift[]");

        orderButton = (Button) findViewById(R.id.bt_order);
        // 优惠券标签
        couponText = (TextView) findViewById(R.id.tv_text_coupon);
        // 没零钱
        noChangeLayout = (LinearLayout) findViewById(R.id.ll_no_change);
        // 不要辣
        noPepperyLayout = (LinearLayout) findViewById(R.id.ll_no_peppery);
        // 多浇汁
        moreSauceLayout = (LinearLayout) findViewById(R.id.ll_more_sauce);
        // 不要葱姜
        noGingerLayout = (LinearLayout) findViewById(R.id.ll_no_ginger);
        // 没零钱文本
        noChangeText = (TextView) findViewById(R.id.tv_no_change);
        // 不要辣文本
        noPepperyText = (TextView) findViewById(R.id.tv_no_peppery);
        // 多浇汁文本
        moreSauceText = (TextView) findViewById(R.id.tv_more_sauce);
        // 不要葱姜文本
        noGingerText = (TextView) findViewById(R.id.tv_no_ginger);
        // 优惠券表单
        couponEdit = (EditText) findViewById(R.id.et_coupon);
        // 联系电话
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // 送餐地址
        addressEdit = (EditText) findViewById(R.id.et_address);
        // 其他备注
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        // 切换个人数据
        myDataButton = (ImageView) findViewById(R.id.iv_myData);

        // 标题
        titleView.setText("详细信息");


        couponLayout = findViewById(R.id.v_coupon_layout);
        selectCouponView = findViewById(R.id.v_select_coupon);
        selectCouponText = (TextView) findViewById(R.id.tv_select_coupon);
        switchTabView = findViewById(R.id.v_switch_tab);
        useVoucherButton = (Button) findViewById(R.id.btn_use_voucher);
        useCouponButton = (Button) findViewById(R.id.btn_use_coupon);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.detailed_information);
    }

    @Override
    protected final void loadData() {

        // Coupons are requested only for logged-in users, with the progress dialog showing the
        // given message.
        if (isLoggedIn()) {
            HttpRequest request = new HttpRequestImpl(DetailInfoActivity.this, new CouponParser());
            request.addParam("c", "coupon").addParam("a", "getList").addParam("uid", app.userInfo.uid).addParam("spotid", spotId);
            requestData(request, true, DetailInfoActivity.this, "正在加载优惠券信息");
        }

        // isLoggedIn is checked first, so userInfo is never read while it is null. Blank values
        // leave the fields empty, and newlines are stripped from the saved address.
        phoneEdit.setText(!isLoggedIn() || TextUtils.isEmpty(app.userInfo.phone) ? "" : app.userInfo.phone);
        addressEdit.setText(!isLoggedIn() || TextUtils.isEmpty(app.userInfo.address) ? "" : app.userInfo.address.replace("\n", ""));
        // INVISIBLE keeps the button's space in the layout.
        myDataButton.setVisibility(isLoggedIn() ? View.VISIBLE : View.INVISIBLE);

        // Mode 1 shows code entry right away, before the coupon list arrives.
        if (couponMode == 1) {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setVisibility(View.VISIBLE);
            useVoucherButton.setVisibility(View.VISIBLE);
            couponEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void bindListeners() {
        // Every control routes to onClick, which dispatches on the view id.
        orderButton.setOnClickListener(this);

        noChangeLayout.setOnClickListener(this);
        noPepperyLayout.setOnClickListener(this);
        moreSauceLayout.setOnClickListener(this);
        noGingerLayout.setOnClickListener(this);
        myDataButton.setOnClickListener(this);

        useVoucherButton.setOnClickListener(this);
        useCouponButton.setOnClickListener(this);
        selectCouponView.setOnClickListener(this);

        addressEdit.setOnKeyListener(new AddressKeyListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Request 0 comes from MyAddressActivity, which returns an address and a
                    // phone; newlines are stripped from the address.
                    addressEdit.setText(data.getStringExtra("address").replace("\n", ""));
                    phoneEdit.setText(data.getStringExtra("phone"));
                    break;
                case 1:
                    // Request 1 is the login started by submitOrder, so the order is retried right
                    // after login.
                    submitOrder();
                    break;
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_myData:
                Intent intent = new Intent(DetailInfoActivity.this, MyAddressActivity.class);
                // 保持原有请求地址
                intent.putExtra("lastAddress", addressEdit.getText().toString());
                intent.putExtra("lastPhone", phoneEdit.getText().toString());
                // Request code 0 brings the chosen address back through onActivityResult.
                startActivityForResult(intent, 0);
                TransitionUtils.enterFromBottom(this);
                break;
            case R.id.ll_no_change:// 没零钱
                toggleRemarkTag(noChangeLayout, noChangeText, remarkEdit);
                break;
            case R.id.ll_no_peppery:// 不要辣
                toggleRemarkTag(noPepperyLayout, noPepperyText, remarkEdit);
                break;
            case R.id.ll_more_sauce:// 多浇汁
                toggleRemarkTag(moreSauceLayout, moreSauceText, remarkEdit);
                break;
            case R.id.ll_no_ginger:// 不要葱姜
                toggleRemarkTag(noGingerLayout, noGingerText, remarkEdit);
                break;

            case R.id.btn_use_voucher:// 代金券
                switchPaymentTab(0);
                break;
            case R.id.btn_use_coupon:// 兑换码
                switchPaymentTab(1);
                break;

            case R.id.v_select_coupon:
                // The picker dialog is built from the coupons list on first open and reused
                // afterwards. Each row reads name, two spaces, value and 元, e.g. "Lunch  5元".
                if (couponDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("请选择优惠券");

                    wheelView = new WheelView(this);
                    String[] couponNames = new String[coupons.size()];
                    for (int i = 0; i < coupons.size(); i++) {
                        Coupon coupon = coupons.get(i);
                        couponNames[i] = coupon.name + "  " + coupon.value + "元";
                    }
                    ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, couponNames);
                    wheelView.setViewAdapter(adapter);

                    builder.setView(wheelView);
                    builder.setPositiveButton("确定", new CouponConfirmListener(this));
                    builder.setNegativeButton("取消", null);

                    couponDialog = builder.create();
                }

                couponDialog.show();
                break;

            case R.id.bt_order:// 提交订单
                submitOrder();
                break;

        }
    }

}
