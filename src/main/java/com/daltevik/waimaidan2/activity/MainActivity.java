/*
 * Lists the shops for one delivery spot in a grid that loads 15 shops per page as the user
 * scrolls. The title's right button swaps the grid for a list of spots passed in by the caller.
 * initLayout reads the spot id, the spot name and the spot list from the launching intent, and
 * initViews relies on them already being set. loadData asks the server for the current page and
 * marks a load as pending. The idle-scroll handler asks for the next page only when no load is
 * pending and the last page has not been reached, and tapping an open shop starts its menu screen
 * with the shop's details as extras.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.holder.HomeSpotAdapter;
import com.daltevik.waimaidan2.holder.SpotAdapter;
import com.daltevik.waimaidan2.parser.RestaurantSummaryParser;
import com.daltevik.waimaidan2.receiver.FinishReceiver;
import com.daltevik.waimaidan2.util.AnalyticsTracker;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.Spot;
import com.daltevik.waimaidan2.vo.Summary_restaurant;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    GridView gridView;
    ListView listView;
    private View loadingView;
    private FinishReceiver finishReceiver;
    /**
     * Shop tapped last in the grid; it is set on each item click before its fields are copied into
     * the menu intent.
     */
    protected Summary_restaurant selectedRestaurant;
    TextView loadingTip;
    String spotId;
    String spotName;
    private SpotItemClickListener spotClickListener;
    private SpotAdapter spotAdapter;
    boolean listMode;
    HomeSpotAdapter restaurantAdapter;
    List<Summary_restaurant> restaurants;
    /**
     * True from the moment a page request is sent until restoreLoadMoreView clears it; while true,
     * reaching the bottom asks for nothing more.
     */
    boolean loading;
    /**
     * Once true, scrolling to the end sends no further page requests; resetList clears it.
     */
    boolean lastPageReached;
    /**
     * One-based page number sent with the next request; it is advanced before each further load.
     */
    int page = 1;
    private Intent intent;
    private ArrayList<Spot> spots;
    /**
     * Receives the parsed shop page for each request that loadData sends.
     */
    private ResultCallback<ArrayList<Summary_restaurant>> shopCallback = new HomeListCallback(this);

    // Empties the shop list and resets the paging state
    void resetList() {
        restaurants.clear();
        restaurantAdapter.notifyDataSetChanged();
        loadingTip.setText(R.string.tip_loading);
        // Rewinding page to 1 and clearing lastPageReached lets the next load start again from the
        // first page.
        page = 1;
        lastPageReached = false;
        listMode = false;
    }

    // Ends the pending page load, so the next idle scroll may ask for another page
    void restoreLoadMoreView() {
        loading = false;
    }

    @Override
    protected final void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        loadingView = findViewById(R.id.v_loading);
        loadingTip = (TextView) findViewById(R.id.tv_loading_tip);
        listView = (ListView) findViewById(R.id.myListview_Lv);
        // While the grid has no items, the loading view is shown in its place.
        gridView.setEmptyView(loadingView);
        spotClickListener = new SpotItemClickListener(this);
        // spotName is read from the intent in initLayout, so that method must run first or the
        // title is null.
        titleView.setText(spotName);
        rightButton.setVisibility(View.VISIBLE);
        rightLine.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.btn_title_right_select_location);
        finishReceiver = new FinishReceiver(this);
        // A logout broadcast with this action reaches the receiver, which is built with this
        // activity; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("com.daltevik.broadcast.logout");
        registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.main);
        restaurants = new ArrayList<Summary_restaurant>();
        intent = this.getIntent();
        spotId = intent.getStringExtra("spotId");
        spotName = intent.getStringExtra("spotname");
        @SuppressWarnings("unchecked")
        ArrayList<Spot> spots = (ArrayList<Spot>) intent.getSerializableExtra("listSpot");
        this.spots = spots;
    }

    @Override
    protected final void loadData() {
        RestaurantSummaryParser parser = new RestaurantSummaryParser();
        HttpRequest request = new HttpRequestImpl(this, parser);
        request.addParam("c", "shop");
        request.addParam("a", "getShopBySpot");
        // At 15 shops per page, pages 1, 2 and 3 cover shops 1–15, 16–30 and 31–45.
        request.addParam("perpage", "15");
        request.addParam("page", String.valueOf(page));
        request.addParam("spotid", spotId);
        // Set before the request goes out, so an idle scroll in the meantime cannot ask for the
        // same page twice.
        loading = true;
        requestData(request, false, shopCallback);
    }

    @Override
    protected final void bindListeners() {
        listView.setOnItemClickListener(spotClickListener);
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_title_right:
                // listMode tracks which view is showing; the spot adapter is rebuilt from the
                // intent's spot list each time the list is shown.
                if (!listMode) {
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    spotAdapter = new SpotAdapter(this, spots);
                    listView.setAdapter(spotAdapter);
                    TransitionUtils.applyListAnimation(listView);
                    listMode = true;
                } else {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    listMode = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(finishReceiver);
        super.onDestroy();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedRestaurant = (Summary_restaurant) parent.getItemAtPosition(position);
        AnalyticsTracker.sendEvent("店铺列表", "点击店铺", selectedRestaurant.getProductName());
        // The open flag arrives as text, and only the exact string "false" blocks opening the
        // shop; null or any other value lets it through.
        if ("false".equals(selectedRestaurant.getAllow())) {
            AppUtils.showToast(this, "该店铺已打烊", Toast.LENGTH_SHORT);
        } else {
            String productID = selectedRestaurant.getProductID();
            // These extra keys match the ones MenuDetailActivity.initLayout reads back, so
            // renaming a key on one side leaves the other side's value null or 0.
            Intent intent = new Intent(this, MenuDetailActivity.class);
            intent.putExtra("shopId", productID);
            intent.putExtra("spotId", spotId);
            intent.putExtra("shopPhone", selectedRestaurant.shopPhone);
            intent.putExtra("shopName", selectedRestaurant.getProductName());
            intent.putExtra("startprice", selectedRestaurant.getStartprice());
            intent.putExtra("gift", selectedRestaurant.gift);
            intent.putExtra("have_coupon_code", selectedRestaurant.have_coupon_code);
            intent.putExtra("title", selectedRestaurant.getProductName());
            intent.putExtra("shopHeadUrl", selectedRestaurant.getUrl());
            intent.putExtra("remark", selectedRestaurant.remark);



            startActivity(intent);
            TransitionUtils.slideLeftTransition(this);

        }

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (restaurantAdapter != null) {
                    // Leaving the scrolling state and refreshing lets the adapter redraw its rows
                    // now that the grid is still.
                    restaurantAdapter.scrolling = false;
                    restaurantAdapter.notifyDataSetChanged();
                }
                if (!loading) {
                    // Example: after page 1 the adapter holds 15 shops at positions 0–14; when
                    // position 14 is the last visible one, page becomes 2 and loadData asks for
                    // shops 16–30.
                    if (view.getLastVisiblePosition() == restaurantAdapter.getCount() - 1 && !lastPageReached) {
                        page++;
                        loadData();
                    }
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                if (restaurantAdapter != null) {
                    restaurantAdapter.scrolling = true;
                }
                break;
            default:
                break;
        }
    }

}
