/*
 * Shows the user's orders as day-grouped rows inside a ScrollView, fetching them 15 at a time from
 * the order service and appending each page to the same container. requestOrders sends the
 * request, onResult appends the orders to orderList and builds their views, and onLoadFinished
 * updates the loading, hasMore and loadFailed flags that gate further requests. Touch events on
 * the scroll view call checkLoadMore, which starts loadMore once the footer is at least half on
 * screen. After a failed load it waits for a footer tap instead. Tapping a row opens its status
 * screen for a result, and onActivityResult redraws that row if its status changed.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.parser.SimpleOrderParser;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.Logger;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.OrderStatus;
import com.daltevik.waimaidan2.vo.SimpleOrder;
import com.daltevik.waimaidan2.vo.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户的订单主界面(采用LinearLayout+ScrollView，不使用ListView)
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        ResultCallback {

    ScrollView scrollView;

    private LinearLayout orderContainer;
    private View emptyView;
    private TextView emptyTipView;
    private View footerView;
    private ProgressBar progressBar;
    private TextView loadingText;

    /**
     * Set by loadMore before a request and cleared by onLoadFinished, so touch events arriving
     * meanwhile do not start a second request.
     */
    private boolean loading;
    /**
     * Starts true in initViews so the first page can be followed by automatic loads; after that it
     * is taken from each successful result.
     */
    private boolean hasMore;
    /** 加载更多出错了 */
    private boolean loadFailed;
    /** 滚动的距离 */
    int scrollY;

    // 订单列表
    private List<SimpleOrder> orderList;

    /**
     * Next page to request, starting at 1; onResult advances it only after a successful page that
     * held orders.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * -1 means not yet computed; requestOrders derives it once from the user's order count and
     * keeps it for every later page.
     */
    private int pageCount = -1;

    /**
     * Receives the delayed message 0 posted by scheduleScrollCheck; onTouch removes a pending one
     * when a new press starts.
     */
    private Handler handler = new ScrollHandler(this);

    /**
     * 根据索引获得内部的订单条目
     */
    private LinearLayout getOrderItemView(int position) {
        // Day blocks are the direct children of orderContainer, and their order rows sit at child
        // 2, then child 1, of each block; position counts rows across all days in display order.
        // Example: days holding 3 and 2 rows with position 4: the first day raises total to 3, the
        // second covers positions 3 to 4, so row 4 - 3 = 1 of the second day is returned.
        int itemCount = orderContainer.getChildCount();
        for (int i = 0, total = 0; i < itemCount; i++) {
            LinearLayout dayContainer = (LinearLayout) orderContainer.getChildAt(i);
            LinearLayout container = (LinearLayout) dayContainer.getChildAt(2);
            LinearLayout innerContainer = (LinearLayout) container.getChildAt(1);

            // 指定的订单条目在这个子容器中
            int count = innerContainer.getChildCount();
            if (position < total + count) {
                return (LinearLayout) innerContainer.getChildAt(position - total);
            }

            total += count;
        }
        // A position past the last row gives null, which onActivityResult checks before touching
        // the views.
        return null;
    }

    /**
     * 绑定对应的订单条目信息到指定容器中
     */
    private void bindOrderItem(int index, SimpleOrder order, LinearLayout container) {
        View innerView = View.inflate(this, R.layout.my_order_item_inner, null);

        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.bottomMargin = AppUtils.dpToPx(this, 10.0F);
        // Each row is inflated fresh and appended with a 10 dp bottom margin, so rows keep the
        // order of orderList within their day block.
        container.addView(innerView, bottomLayoutParams);

        // The tag holds the row's index in orderList; onClick parses it back to find the order,
        // and the same index is sent to the status screen and returned in its result.
        innerView.setTag(index);
        innerView.setOnClickListener(this);

        TextView shopName = (TextView) innerView.findViewById(R.id.tv_shop_name);
        TextView orderTime = (TextView) innerView.findViewById(R.id.tv_order_time);
        TextView orderStatus = (TextView) innerView.findViewById(R.id.tv_order_status);

        shopName.setText(order.shopname);
        orderTime.setText(order.orderdatatime);

        // Status codes: -2 and -1 cancelled, 0 awaiting the shop, 1 awaiting the user, 2 done,
        // where isreview 0 still awaits a review and 1 or -1 counts as finished. Any other
        // combination keeps the inflated layout's own icon and text.
        if (order.status == -2 || order.status == -1) {// 取消状态
            shopName.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(R.drawable.icon_order_list_cancel),
                    null);
            innerView.setBackgroundResource(R.drawable.bg_order_list_cancel);
            orderStatus.setVisibility(View.GONE);
        } else if (order.status == 0) {// 等待商家确认
            shopName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    getResources().getDrawable(R.drawable.icon_order_list_waiting)
                    , null);
            orderStatus.setText("等待商家确认");
        } else if (order.status == 1) {// 等待用户确认
            shopName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    getResources().getDrawable(R.drawable.icon_order_list_waiting)
                    , null);
            orderStatus.setText("等待用户确认");
        } else if (order.status == 2 && order.isreview == 0) {// 等待用户点评
            shopName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    getResources().getDrawable(R.drawable.icon_order_list_waiting)
                    , null);
            orderStatus.setText("等待用户点评");
        } else if (order.status == 2 && (order.isreview == 1 || order.isreview == -1)) {
            // 订单是已完成状态
            shopName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    getResources().getDrawable(R.drawable.icon_order_list_finish)
                    , null);
            innerView.setBackgroundResource(R.drawable.bg_order_list_finish);
            orderStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Called once per response from onResult. On success the footer stays visible only while more
     * pages remain. On failure the message replaces the loading text, the spinner hides, and
     * loadFailed stops checkLoadMore until a footer tap retries.
     */
    private void onLoadFinished(boolean success, boolean hasMore, String message) {
        loading = false;
        if (success) {
            loadFailed = false;
            this.hasMore = hasMore;
            // 没有更多了
            if (!hasMore)
                footerView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(message))
                message = "加载失败，点击重试";
            loadingText.setText(message);
            progressBar.setVisibility(View.GONE);
            loadFailed = true;
        }
    }

    /**
     * 请求订单数据
     */
    private void requestOrders() {
        // When not logged in, user info is restored from the cached home-page response in
        // preferences, because uid and order_num below are read from app.userInfo.
        if (!isLoggedIn()) {
            String homePageResponse = preferences.getString("waimai_user_main", null);
            Logger.logInfo(homePageResponse);
            if (homePageResponse != null) {
                app.userInfo = JSON.parseObject(homePageResponse, UserInfo.class);
            }
        }
        // Ceiling division of the order count by the page size, done only once. Example: 31 orders
        // at 15 per page gives (31 + 14) / 15 = 3 pages; 0 orders gives 0, so no request is sent
        // and the no-orders tip is shown.
        if (pageCount == -1)
            pageCount = (app.userInfo.order_num + pageSize - 1) / pageSize;

        String uid = app.userInfo.uid;
        if (pageCount <= 0) {
            emptyTipView.setText("您当前没有订单");
        } else {
            // The result comes back through onResult, since this activity is passed as the
            // callback; the page parameter is the field's current value.
            HttpRequest request = new HttpRequestImpl(this, new SimpleOrderParser());
            request.addParam("c", "order").addParam("a", "getOrderByUid")
                    .addParam("uid", uid).addParam("perpage", String.valueOf(pageSize)).addParam(
                    "page", String.valueOf(page));
            requestData(request, false, this);
        }
    }

    final void scheduleScrollCheck() {
        // Rechecks the footer position 5 ms after a finger lifts, by sending message 0 to the
        // ScrollHandler.
        handler.sendEmptyMessageDelayed(0, 5);
    }

    final void checkLoadMore() {
        // Nothing is loaded after a failure (a footer tap must retry), after the last page, or
        // while a request is in flight.
        if (loadFailed || !hasMore || loading)
            return;

        int[] location = new int[2];
        footerView.getLocationOnScreen(location);
        int top = location[1];
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Loads once the footer's top is on screen with at least its upper half visible. Example:
        // on a 1920 px screen with a 100 px footer, tops from 1 to 1870 trigger the load.
        if (top > 0 && top <= screenHeight - footerView.getHeight() / 2) {
            if (hasMore && !loading)
                loadMore();
        }
    }

    private void loadMore() {
        // loading is set before the request so that touch events calling checkLoadMore in the
        // meantime do not start another one; the footer switches from any failure text back to the
        // spinner.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText("正在加载更多...");

        requestOrders();
    }

    // 点击返回键时的处理
    private void exitPage() {
        // When this is the only running activity, the home screen is started so that leaving does
        // not close the app; CLEAR_TOP with SINGLE_TOP reuses an existing home instance rather
        // than stacking a new one.
        int count = AppUtils.getRunningActivityCount(this);

        if (count == 1) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        finish();
        TransitionUtils.slideRightTransition(this);
    }

    @Override
    public final void onResult(Object response, RequestState requestState) {
        List<SimpleOrder> list = (List<SimpleOrder>) response;
        switch (requestState) {
            case Success:
                // An empty page breaks out before page++; below, it ends the paging.
                if (list.size() <= 0) {
                    emptyTipView.setText("您当前没有订单");
                    break;
                } else if (list != null && list.size() > 0) {
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    if (orderList == null)
                        orderList = new ArrayList<SimpleOrder>();

                    // Only the newly appended orders get views. Their indices continue from
                    // originSize, so row tags stay equal to positions in orderList.
                    int originSize = orderList.size();
                    orderList.addAll(list);
                    for (int i = originSize; i < orderList.size(); i++) {
                        // A day block is needed for the very first order, and whenever an order
                        // falls on a different calendar day than the one before it, including the
                        // last order of the previous page.
                        boolean hasDateHeader = i == 0;
                        SimpleOrder item = orderList.get(i);
                        if (!hasDateHeader) {
                            SimpleOrder previous = orderList.get(i - 1);
                            int d1 = item.dateline, d2 = previous.dateline;
                            // 判断是否同一天
                            Time date1 = new Time(), date2 = new Time();
                            // dateline is in seconds; multiplying by 1000L makes the product a
                            // long, so millisecond values past the int range do not overflow.
                            date1.set(d1 * 1000L);
                            date2.set(d2 * 1000L);
                            // Matching year, month and day of month in the device time zone mean
                            // the same day; the negation below turns that into whether a new block
                            // is needed.
                            hasDateHeader = date1.year == date2.year && date1.month == date2.month && date1.monthDay == date2.monthDay;
                            hasDateHeader = !hasDateHeader;
                        }
                        // 添加时间描述
                        if (hasDateHeader) {
                            // A new day block goes at the end of orderContainer, with the order's
                            // date as its header and this order as its first row.
                            LinearLayout dayContainer = (LinearLayout) View.inflate(this, R.layout.my_order_item, null);
                            orderContainer.addView(dayContainer);
                            // 时间
                            TextView orderDate = (TextView) dayContainer.findViewById(R.id.tv_order_date);
                            orderDate.setText(item.orderdate);
                            // 装载order item的容器
                            LinearLayout container = (LinearLayout) dayContainer.
                                    findViewById(R.id.v_order_container);
                            bindOrderItem(i, item, container);
                        } else {
                            // 装载order item的容器
                            LinearLayout container = (LinearLayout) orderContainer.
                                    getChildAt(orderContainer.getChildCount() - 1).
                                    findViewById(R.id.v_order_container);
                            bindOrderItem(i, item, container);
                        }
                    }
                }
                page++;

                break;

            default:
                // Any failed state shows the state's name in the empty tip.
                emptyTipView.setText(requestState.toString());
                break;
        }

        if (requestState == RequestState.Success) {
            // page was already advanced, so more pages remain while page <= pageCount. With 3
            // pages, the third load leaves page at 4 and hides the footer. An empty page ends
            // them too, as a stale cached order count can promise more pages than there are.
            onLoadFinished(true, page <= pageCount && list.size() > 0, null);
        } else if (requestState == RequestState.NetworkNotAvailable) {
            // Network failures get their own message; other failures fall back to the default
            // retry text in onLoadFinished.
            onLoadFinished(false, false, "网络不可用，请检查后重试");
        } else
            onLoadFinished(false, false, null);
    }

    @Override
    protected final void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv_content);
        orderContainer = (LinearLayout) findViewById(R.id.v_content);
        emptyView = findViewById(R.id.v_loading);
        emptyTipView = (TextView) findViewById(R.id.tv_loading_tip);
        footerView = findViewById(R.id.v_footer);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        loadingText = (TextView) findViewById(R.id.tv_loading_text);
        loadingText.setText("正在加载更多...");
        // Footer clicks go to onClick, where they retry only after a failed load.
        footerView.setOnClickListener(this);

        hasMore = true;
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.my_order);
    }

    @Override
    protected final void loadData() {
        titleView.setText("我的订单");
        // The loading overlay stays up until the first page with orders arrives; otherwise it
        // keeps showing the no-orders or error tip.
        emptyView.setVisibility(View.VISIBLE);
        requestOrders();
    }

    @Override
    protected final void bindListeners() {
        // Touch events on the scroll view drive the automatic loading of further pages.
        scrollView.setOnTouchListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        if (resultCode == RESULT_OK) {
            // -1 and -100 mark missing extras; the row is updated only when index, status and
            // isreview were all returned.
            int index = i.getIntExtra("index", -1);
            int status = i.getIntExtra("status", -100);
            int isreview = i.getIntExtra("isreview", -100);
            Logger.logInfo("index:" + index);
            Logger.logInfo("status:" + status);
            Logger.logInfo("isreview:" + isreview);

            if (index >= 0 && status != -100 && isreview != -100 && orderList != null
                    && orderList.size() > 0) {
                SimpleOrder order = orderList.get(index);
                int previousStatus = order.status;
                int previousIsreview = order.isreview;
                if (status == previousStatus && isreview == previousIsreview) {
                    Logger.logInfo("状态没变");
                    return;
                }
                // The model is updated before the view, so a later click on this row passes the
                // new state on.
                order.status = status;
                order.isreview = isreview;

                // 根据索引获得对应的订单条目
                LinearLayout innerView = getOrderItemView(index);
                if (innerView == null) {
                    Logger.logInfo("innerView is null");
                    return;
                }
                TextView shopName = (TextView) innerView.findViewById(R.id.tv_shop_name);
                TextView orderStatus = (TextView) innerView.findViewById(R.id.tv_order_status);

                // Only a change to status 2 is redrawn: isreview 0 shows the awaiting-review text,
                // and any other isreview switches the row to the finished icon and background.
                if (status == 2 && isreview == 0) {
                    orderStatus.setText("等待用户点评");
                    Logger.logInfo("已改为等待点评状态");
                } else if (status == 2 && isreview != 0) {
                    shopName.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(
                                    R.drawable.icon_order_list_finish),
                            null);
                    innerView.setBackgroundResource(R.drawable.bg_order_list_finish);
                    orderStatus.setVisibility(View.GONE);
                    Logger.logInfo("已改为完成状态");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                exitPage();
                break;

            case R.id.v_footer:
                if (loadFailed && !loading)
                    loadMore();
                break;

            case R.id.v_order_item:
                // The tag set in bindOrderItem is the order's index in orderList.
                int idx = Integer.parseInt(v.getTag().toString());
                SimpleOrder o = orderList.get(idx);
                OrderStatus os = new OrderStatus();
                // oid arrives as a string and is parsed here; dateline seeds the submit time,
                // which a status-0 entry in statustrack replaces.
                os.setOid(Integer.parseInt(o.oid));
                os.setIsreview(o.isreview);
                os.setShopName(o.shopname);
                os.setShopPhone(o.shopphone);
                os.setStatus(o.status);
                os.settSubmit(o.dateline); // 提交订单时间
                // 为每个状态关联时间
                if (o.statustrack != null) {
                    // Each statustrack entry maps status to a dateline string: -1 or 1 gives the
                    // shop's confirmation time, 0 the submit time, and 2 the user's confirmation
                    // time. A later entry overwrites an earlier one of the same kind, and other
                    // statuses are ignored.
                    for (Map<String, String> m : o.statustrack) {
                        if (m == null)
                            continue;
                        String ss = m.get("status");
                        if ("-1".equals(ss) || "1".equals(ss)) {
                            os.settConfim(Long.parseLong(m.get("dateline"))); // 确认时间
                        } else if ("0".equals(ss)) {// 提交订单
                            os.settSubmit(Long.parseLong(m.get("dateline")));
                        } else if ("2".equals(ss)) {
                            os.settUserConfim(Long.parseLong(m.get("dateline")));// 用户确认时间
                        }
                    }
                }
                Intent it = new Intent(this, OrderFormStatusActivity.class);
                it.putExtra("OrderStatus", os);
                // The index travels with the request so the result can name this row, letting
                // onActivityResult find it.
                it.putExtra("index", idx);
                startActivityForResult(it, 0);
                TransitionUtils.slideLeftTransition(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed and routed through exitPage, so it gets the same home-screen handling
        // and transition as the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            exitPage();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A lift schedules a delayed check through the handler. A new press cancels a pending one,
        // and every other event records the scroll offset and checks the footer at once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scheduleScrollCheck();
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                handler.removeMessages(0);
            scrollY = scrollView.getScrollY();
            checkLoadMore();
        }
        // Returning false leaves the event to the ScrollView, so scrolling works as usual.
        return false;
    }
}
