/*
 * Shows one shop's menu, its review scores and a cart bar, hands the chosen dishes to the cart
 * screen, and keeps them in step with what that screen returns. initLayout reads the shop's
 * details from the launching intent and must run before initViews. initViews fills the title and
 * the shop detail panel from those fields and loads the shop's head image from a file cache or
 * downloads it. loadData sends the menu request and the review request, each to its own callback.
 * The meals list holds the cart's state: buildOrderItems turns meals with a nonzero amount into
 * order items for the cart screen and for saving on destroy, and onActivityResult writes the cart
 * screen's amounts back into it.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.holder.MealAdapter;
import com.daltevik.waimaidan2.parser.MenuParser;
import com.daltevik.waimaidan2.receiver.FinishReceiver;
import com.daltevik.waimaidan2.util.AnalyticsTracker;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.BitmapDownloadTask;
import com.daltevik.waimaidan2.util.ImageCache;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.CommonMenu;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.Meal;
import com.daltevik.waimaidan2.vo.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class MenuDetailActivity extends BaseActivity implements View.OnClickListener {
    ListView menuList;
    private TextView remarkView;
    private ScrollView detailScroll;
    /**
     * True while the category list is showing in place of the menu list; the right title button
     * flips it.
     */
    boolean classifyShown;
    private ImageButton cartButton;
    RelativeLayout cartBar;
    private TextView totalPriceView;
    protected ArrayList<CategoryTab> menuCategories;
    StringBuffer summaryBuffer;
    /**
     * True while the shop detail panel is hidden, so the next title tap shows it; it starts true
     * because initViews hides the panel.
     */
    private boolean detailShown = true;
    TextView loadingTip;
    View loadingView;
    private String shopPhone;

    private LinearLayout titleBar;

    String startPrice;
    ImageView shopHeadImage;

    /**
     * A value of 1 shows the gift icon; it is read from the intent with 0 as the default.
     */
    int gift;
    private int haveCouponCode;
    private ImageView couponIcon;
    private ImageView giftIcon;

    // 评论文字
    TextView speedGradeView;
    TextView tasteGradeView;
    TextView componentGradeView;

    // 评论进度条
    ProgressBar speedBar;
    ProgressBar tasteBar;
    ProgressBar componentBar;

    private TextView titleUpView;
    private TextView shopNameView;
    private String shopName;
    CategoryAdapter categoryAdapter;
    ShopScore shopScore;
    List<CommonMenu> commonMenus;
    List<Meal> meals;
    List<Meal> classifyMeals;
    MealAdapter mealAdapter;
    private String shopId;
    private String title;
    String shopHeadUrl;
    ListView classifyList;
    private CategoryClickListener classifyClickListener;

    private FinishReceiver finishReceiver;
    private String remark;

    /**
     * buildOrderItems rebuilds this from meals each time the cart is opened and when the activity
     * is destroyed.
     */
    private ArrayList<OrderItem> orderItems;
    private String spotId;


    /**
     * Moves the view vertically from lastX to x times its own height over 500 ms, while the
     * horizontal offset stays at a fixed 1 pixel; despite the names, both arguments act on the Y
     * axis. Example: (-1, 0) brings a panel down from one full height above into place, and (0,
     * -1) sends it back up.
     */
    private static TranslateAnimation createSlideAnimation(float lastX, float x) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 1.0f, Animation.ABSOLUTE,
                1.0f, Animation.RELATIVE_TO_SELF, lastX,
                Animation.RELATIVE_TO_SELF, x);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * Returns the first order item whose food id equals the meal's base id parsed as an int, or
     * null when none matches or the list is empty; a non-numeric base id throws
     * NumberFormatException once the list holds an item.
     */
    private static OrderItem findOrderItem(ArrayList<OrderItem> oList, Meal meal) {
        OrderItem orderItem = null;
        for (OrderItem item : oList) {
            int foodId = item.food.foodId;
            int baseId = Integer.parseInt(meal.baseid);
            if (foodId == baseId) {
                orderItem = item;
                break;
            }
        }
        return orderItem;
    }

    /**
     * Replaces orderItems with a fresh list that holds one item per meal with a nonzero amount, so
     * dishes set back to 0 drop out. The base id, peppery and special values are parsed as ints
     * and the price as a float; any of them that is not a number throws NumberFormatException.
     */
    private void buildOrderItems() {
        orderItems = new ArrayList<OrderItem>();
        for (Meal meal : meals) {
            if (meal.getAmount() != 0) {
                OrderItem orderItem = new OrderItem();
                orderItem.foodAmount = meal.getAmount();
                orderItem.food.foodId = Integer.parseInt(meal.getBaseid());
                orderItem.food.foodName = meal.getCuisine();
                orderItem.food.foodPrice = Float.parseFloat(meal.getPrice());
                orderItem.food.foodType = meal.foodType;
                orderItem.food.gifts = meal.gift;
                orderItem.food.peppery = Integer.parseInt(meal.peppery);
                orderItem.food.special = Integer.parseInt(meal.special);
                orderItems.add(orderItem);
            }
        }
    }

    private ResultCallback<ArrayList<CommonMenu>> menuCallback = new MenuListCallback(this);

    private ResultCallback<ShopScore> reviewCallback = new MenuDetailCallback(this);

    /**
     * Slides the children sideways from fromX to toX times their own width in 500 ms. Each child starts
     * 0.1 × 500 = 50 ms after the previous one. As a layout animation, it plays on the group's
     * next layout pass.
     */
    public final void animateLayout(ViewGroup viewGroup, float fromX, float toX, Boolean hideWhenDone) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateInterpolator());
        Animation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromX, TranslateAnimation.RELATIVE_TO_SELF, toX, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The listener gets the flag and the group; callers pass true for the list that slides out
        // of view and false for the one that slides in.
        slide.setAnimationListener(new VisibilityAnimationListener(this, hideWhenDone, viewGroup));
        slide.setDuration(500);
        animationSet.addAnimation(slide);
        viewGroup.setLayoutAnimation(new LayoutAnimationController(animationSet, 0.1f));
    }


    @Override
    protected final void initViews() {
        menuList = (ListView) findViewById(R.id.lv_menu);
        totalPriceView = (TextView) findViewById(R.id.tv_sum);
        cartBar = (RelativeLayout) findViewById(R.id.rl_shopCar);
        cartBar.setVisibility(View.GONE);
        // title is set here but replaced by shopName further down, so the visible title is the
        // shop name.
        titleView.setText(title);
        titleUpView = (TextView) findViewById(R.id.tv_title_up);
        // The raised title, shown while the detail panel is open, carries the intent's title
        // extra.
        titleUpView.setText(title);

        titleBar = (LinearLayout) findViewById(R.id.ll_title);
        titleBar.setOnClickListener(this);

        cartButton = (ImageButton) findViewById(R.id.ibt_shopcar);
        rightButton.setVisibility(View.VISIBLE);
        rightLine.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.btn_title_right_classify);
        meals = new ArrayList<Meal>();
        classifyMeals = new ArrayList<Meal>();
        summaryBuffer = new StringBuffer();
        classifyList = (ListView) findViewById(R.id.lv_classfy);
        classifyClickListener = new CategoryClickListener(this);
        finishReceiver = new FinishReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.daltevik.broadcast.logout");
        registerReceiver(finishReceiver, intentFilter);

        loadingView = findViewById(R.id.v_loading);
        loadingTip = (TextView) findViewById(R.id.tv_loading_tip);

        View footView = View.inflate(this, R.layout.classfy_item, null);
        // Added as a footer that cannot be selected, so taps on it are not reported as menu items.
        menuList.addFooterView(footView, null, false);

        detailScroll = (ScrollView) findViewById(R.id.sv_shop_detail);
        shopHeadImage = (ImageView) detailScroll.findViewById(R.id.iv_res_head);
        couponIcon = (ImageView) detailScroll.findViewById(R.id.iv_coupon);
        giftIcon = (ImageView) detailScroll.findViewById(R.id.iv_gift);
        shopNameView = (TextView) detailScroll.findViewById(R.id.tv_shopname);
        speedGradeView = (TextView) detailScroll.findViewById(R.id.tv_grade_speed);
        tasteGradeView = (TextView) detailScroll.findViewById(R.id.tv_grade_taste);
        componentGradeView = (TextView) detailScroll.findViewById(R.id.tv_grade_component);
        remarkView = (TextView) detailScroll.findViewById(R.id.tv_content);
        speedBar = (ProgressBar) detailScroll.findViewById(R.id.pb_speed);
        tasteBar = (ProgressBar) detailScroll.findViewById(R.id.pb_taste);
        componentBar = (ProgressBar) detailScroll.findViewById(R.id.pb_component);

        // Each icon shows only when its flag is exactly 1.
        couponIcon.setVisibility(haveCouponCode == 1 ? View.VISIBLE : View.GONE);
        giftIcon.setVisibility(gift == 1 ? View.VISIBLE : View.GONE);
        shopNameView.setText(shopName);
        titleView.setText(shopName);
        // The head image is looked up as a file in the image cache under a hashed form of its URL;
        // a download, whose result goes to MenuImageCallback, starts only when that load gives
        // null.
        String headimageName = ImageCache.toHashedName(shopHeadUrl);
        String imagePath = ImageCache.getCacheDir().concat(headimageName);
        Bitmap bitmap = ImageCache.loadBitmapFile(imagePath);

        if (bitmap != null) {
            shopHeadImage.setImageBitmap(bitmap);
        } else {
            BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask(this, new MenuImageCallback(this));
            bitmapDownloadTask.execute(shopHeadUrl);
        }

        remarkView.setText(remark);
        // The detail panel starts hidden, which matches detailShown starting as true.
        detailScroll.setVisibility(View.GONE);

    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.menu_detail);
        // A new cart: an earlier order's flags no longer keep it from being saved on leaving.
        app.prepareCart();
        // These keys match the ones MainActivity puts; gift and have_coupon_code default to 0 when
        // absent.
        Intent intent = this.getIntent();
        shopName = intent.getStringExtra("shopName");
        shopPhone = intent.getStringExtra("shopPhone");
        shopId = intent.getStringExtra("shopId");
        title = intent.getStringExtra("title");
        shopHeadUrl = intent.getStringExtra("shopHeadUrl");
        spotId = intent.getStringExtra("spotId");
        gift = intent.getIntExtra("gift", 0);
        haveCouponCode = intent.getIntExtra("have_coupon_code", 0);
        remark = intent.getStringExtra("remark");
        // startPrice stays a string and is parsed as a float at each comparison with the total, so
        // a null value throws NullPointerException and non-numeric text throws
        // NumberFormatException there.
        startPrice = intent.getStringExtra("startprice");
    }

    @Override
    protected final void loadData() {
        MenuParser parser = new MenuParser();
        HttpRequest request = new HttpRequestImpl(this, parser);
        request.addParam("c", "shop");
        request.addParam("a", "getShopElMenuByShopid");
        request.addParam("shopid", shopId);
        // Both requests carry the shop id from the intent; the menu result goes to menuCallback
        // and the scores go to reviewCallback.
        requestData(request, false, menuCallback);

        ShopScoreParser reviewParser = new ShopScoreParser(this);
        HttpRequest reviewRequest = new HttpRequestImpl(this, reviewParser);
        reviewRequest.addParam("c", "review");
        reviewRequest.addParam("a", "getReviewOfShopByShopid");
        reviewRequest.addParam("shopid", shopId);
        requestData(reviewRequest, false, reviewCallback);
    }

    @Override
    protected final void bindListeners() {
        cartButton.setOnClickListener(this);
        cartBar.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        classifyList.setOnItemClickListener(classifyClickListener);
        leftButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            // Request code 1 is the cart screen that onClick launches, and its returned list is
            // the cart after the user's edits.
            if (requestCode == 1) {
                ArrayList<OrderItem> oList = (ArrayList<OrderItem>) intent.getSerializableExtra("oList");
                // Each meal is reset or updated: a meal that is missing from the returned list, or
                // returned with an amount of 0 or less, goes back to 0 with isFirst and isClosed
                // set; any other meal takes the returned amount.
                for (Meal meal : meals) {
                    OrderItem orderItem = findOrderItem(oList, meal);
                    if (orderItem == null) {
                        meal.amount = 0;

                        meal.isFirst = true;
                        meal.isClosed = true;
                    } else {
                        if (orderItem.foodAmount <= 0) {
                            meal.amount = 0;
                            meal.isFirst = true;
                            meal.isClosed = true;
                        } else {
                            meal.amount = orderItem.foodAmount;
                        }
                    }
                }
                String totalPriceStr = intent.getStringExtra("totalPrice");
                totalPriceView.setText(AppUtils.formatNumberString(totalPriceStr));
                ColorStateList originalTextColor = getResources().getColorStateList(R.color.c_totalprice);
                // Example: with a start price of "20", a returned total of "15.5" turns the price
                // red, while a total of "20" or more keeps the normal color.
                if (Float.parseFloat(totalPriceStr) >= Float.parseFloat(startPrice)) {
                    totalPriceView.setTextColor(originalTextColor);
                } else {
                    totalPriceView.setTextColor(Color.RED);
                }
                mealAdapter.notifyDataSetChanged();
            }
            // A result with request code 10 closes this screen as well.
            if (requestCode == 10) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_shopcar:
            case R.id.rl_shopCar:
                // The intent is filled before the checks, but it is started only when the cart is
                // neither empty nor under the start price.
                Intent intent = new Intent(this, ShopCarActivity.class);

                intent.putExtra("gift", gift);
                buildOrderItems();
                intent.putExtra("menu", orderItems);
                intent.putExtra("totalPrice", totalPriceView.getText());
                intent.putExtra("shopId", shopId);
                intent.putExtra("spotId", spotId);
                intent.putExtra("startprice", startPrice);
                intent.putExtra("have_coupon_code", haveCouponCode);
                intent.putExtra("shopName", shopName);
                intent.putExtra("shopPhone", shopPhone);
                String price = totalPriceView.getText().toString();
                // An empty total or the exact text "0" counts as an empty cart; break leaves the
                // switch without opening the cart.
                if (TextUtils.isEmpty(price) || price.equals("0")) {
                    AppUtils.showToast(this, "购物车没有菜品哦", Toast.LENGTH_LONG);
                    break;
                }
                // Example: a start price of "20" with a total of "15" shows the below-minimum
                // toast, while "20" with "20" passes, because only a total strictly below the
                // start price is refused.
                if (Float.parseFloat(startPrice) > Float.parseFloat(totalPriceView.getText().toString())) {
                    AppUtils.showToast(this, "低于起送价哦", Toast.LENGTH_LONG);
                    break;
                }
                AnalyticsTracker.sendEvent("店铺菜单", "点击购物车@菜单", "");
                // Request code 1 brings the cart's edits back through onActivityResult.
                startActivityForResult(intent, 1);
                TransitionUtils.slideLeftTransition(this);
                break;
            case R.id.btn_title_right:
                // The toggle does nothing until the menu categories have loaded and are non-empty.
                if (commonMenus != null && commonMenus.size() != 0) {
                    // Both lists go back to their first row before the swap.
                    menuList.setSelection(0);
                    classifyList.setSelection(0);

                    // To show the menu, it slides in from the right (1 to 0) while the categories
                    // slide out to the left (0 to -1) and are hidden when done; the other branch
                    // does the reverse.
                    if (classifyShown) {
                        menuList.setVisibility(View.VISIBLE);
                        animateLayout(menuList, 1.0f, 0.0f, false);
                        animateLayout(classifyList, 0.0f, -1.0f, true);
                        rightButton.setPressed(false);
                        classifyShown = false;
                    } else {
                        animateLayout(menuList, 0.0f, 1.0f, true);
                        classifyList.setVisibility(View.VISIBLE);
                        animateLayout(classifyList, -1.0f, 0.0f, false);
                        classifyShown = true;
                    }
                }
                break;
            case R.id.ll_title:
                if (detailShown) {
                    detailScroll.setVisibility(View.VISIBLE);
                    titleUpView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the button's space in the title bar while
                    // the panel is open.
                    rightButton.setVisibility(View.INVISIBLE);
                    detailScroll.startAnimation(createSlideAnimation(-1.0f, 0.0f));
                    detailShown = false;
                } else {
                    titleUpView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    TranslateAnimation slideUp = createSlideAnimation(0f, -1f);
                    // The listener hides the panel only after the upward slide ends, so the panel
                    // stays visible while it moves.
                    slideUp.setAnimationListener(new VisibilityAnimationListener(this, true, detailScroll));
                    detailScroll.startAnimation(slideUp);
                    detailShown = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unless the order was submitted, the current cart is rebuilt from meals and written to
        // the preferences together with the shop's details.
        if (!app.orderSubmitted) {
            buildOrderItems();
            AppUtils.saveOrderPrefs(preferences, orderItems, shopId, spotId, haveCouponCode, gift, totalPriceView.getText().toString(), startPrice, shopName, shopPhone);
        }

        // Pairs with the registration in initViews.
        this.unregisterReceiver(finishReceiver);
        super.onDestroy();

    }

}
