/*
 * Shows the dishes and gifts of one order and its total price, fetched by the oid string extra
 * through MenuGiftParser. loadData sends the request with an OrderDetailResponseCallback.
 * showOrderDetail builds, from the parsed MenuGiftEntity, one row per regular dish, one red row
 * per special-offer dish and one row per gift unit. The total is kept in two float fields, which
 * showOrderDetail and addExtraCuisines add to.
 */
package com.daltevik.waimaidan2.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.parser.MenuGiftParser;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.vo.Cuisine;
import com.daltevik.waimaidan2.vo.Gift;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.MenuGiftEntity;

import java.util.List;

/**
 * 订单详情
 */
public class OrderFormDetailActivity extends BaseActivity {
    private TextView totalPriceText;
    private LinearLayout menuContainer;
    private LinearLayout giftContainer;
    private LinearLayout giftLayout;

    View loadingView;
    TextView loadingTip;

    // 普通菜品和特惠菜品的价格总和
    private float menuTotal, extraTotal;

    private void addExtraCuisines(List<Cuisine> extraCuisines) {
        for (Cuisine extraCuisine : extraCuisines) {
            View v = View.inflate(this, R.layout.order_detail_item, null);
            TextView name = (TextView) v.findViewById(R.id.tv_name);
            TextView price = (TextView) v.findViewById(R.id.tv_price);
            // 文本颜色
            name.setTextColor(Color.RED);
            price.setTextColor(Color.RED);
            TextView num = (TextView) v.findViewById(R.id.tv_num);
            // INVISIBLE keeps the count column's space, so the prices stay aligned with the
            // regular rows.
            num.setVisibility(View.INVISIBLE);

            name.setText(extraCuisine.getCuisine());
            price.setText(AppUtils.formatNumberString(extraCuisine.getPrice()) + "元");
            // Each special-offer price counts once, with no quantity, and the sum is later
            // subtracted from the menu total.
            extraTotal = extraTotal + Float.parseFloat(extraCuisine.getPrice());
            menuContainer.addView(v);
        }
    }

    private void addGifts(List<Gift> gifts) {
        for (Gift gift : gifts) {
            // One row per unit: a gift whose num is "3" gets three identical rows.
            for (int i = 0; i < Integer.parseInt(gift.getNum()); i++) {
                View giftView = View.inflate(this, R.layout.order_detail_gift_item, null);
                TextView name = (TextView) giftView.findViewById(R.id.tv_gift_name);
                name.setText(gift.getName());
                giftContainer.addView(giftView);
            }
        }
    }

    /**
     * 填充订单详情视图
     */
    protected final void showOrderDetail(MenuGiftEntity menuGiftEntity) {
        List<Cuisine> cuisines = menuGiftEntity.cList;
        List<Gift> gifts = menuGiftEntity.gList;
        List<Cuisine> extraCuisines = menuGiftEntity.cuisine_list;// 特惠菜品
        // 绑定普通菜品
        for (Cuisine cuisine : cuisines) {
            // Price and item count are strings parsed as floats; for example 12.5 times 2 adds
            // 25.0.
            menuTotal = menuTotal + Float.parseFloat(cuisine.getPrice()) * Float.parseFloat(cuisine.getItemnum());

            View v = View.inflate(this, R.layout.order_detail_item, null);
            TextView name = (TextView) v.findViewById(R.id.tv_name);
            TextView price = (TextView) v.findViewById(R.id.tv_price);
            TextView num = (TextView) v.findViewById(R.id.tv_num);

            name.setText(cuisine.getCuisine());
            price.setText(cuisine.getPrice() + "元");
            num.setText(cuisine.getItemnum());

            menuContainer.addView(v);
        }
        // 绑定特惠菜品
        if (extraCuisines != null && extraCuisines.size() > 0) {
            addExtraCuisines(extraCuisines);
        }
        // 总价
        totalPriceText.setText(menuTotal - extraTotal + "");
        // 礼品
        if (gifts != null && gifts.size() > 0) {
            giftLayout.setVisibility(View.VISIBLE);
            addGifts(gifts);
        } else {
            giftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void initViews() {
        loadingView = findViewById(R.id.v_loading);
        // The loading view is visible from the start, before loadData sends the request.
        loadingView.setVisibility(View.VISIBLE);
        loadingTip = (TextView) findViewById(R.id.tv_loading_tip);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        menuContainer = (LinearLayout) findViewById(R.id.ll_menu_container);
        giftContainer = (LinearLayout) findViewById(R.id.ll_gift_container);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.orderformdetail);
    }

    @Override
    protected final void loadData() {
        titleView.setText("订单详情");

        HttpRequest request = new HttpRequestImpl(this, new MenuGiftParser());
        // The oid is passed on as the string extra, without parsing.
        request.addParam("c", "order").addParam("a", "getOrderByOid").addParam("oid", this.getIntent().getStringExtra("oid"));
        requestData(request, false, new OrderDetailResponseCallback(this));
    }

    @Override
    protected final void bindListeners() {
    }
}
