package com.daltevik.waimaidan2.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.activity.MenuDetailActivity;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.vo.Meal;

import java.util.List;

/**
 * Rows of a shop's menu with plus and minus buttons. The portions are kept in each Meal's amount,
 * which MenuDetailActivity turns into the cart; the cart bar's total (tv_sum) is the sum over all
 * meals, red below the start price, and the bar is hidden while the total is 0. isClosed hides a
 * row's minus button and count; isFirst makes them slide in when the first portion is added.
 */
public final class MealAdapter extends BaseAdapter implements View.OnClickListener {
    private MenuDetailActivity activity;
    /** Every meal of the shop: the total counts these, whichever category is shown. */
    private List<Meal> allMeals;
    private List<Meal> meals;
    private RelativeLayout cartBar;
    private TextView totalPriceView;
    private String startPrice;
    private int gift;

    public MealAdapter(MenuDetailActivity activity, List<Meal> meals, RelativeLayout cartBar,
            String startPrice, int gift) {
        this.activity = activity;
        this.allMeals = meals;
        this.meals = meals;
        this.cartBar = cartBar;
        this.totalPriceView = (TextView) cartBar.findViewById(R.id.tv_sum);
        this.startPrice = startPrice;
        this.gift = gift;
    }

    /** The meals to show, for example one category's; the caller notifies the change. */
    public final void setMeals(List<Meal> meals) {
        this.meals = meals;
    }

    @Override
    public final int getCount() {
        return meals.size();
    }

    @Override
    public final Object getItem(int position) {
        return meals.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_meal, null);
        }
        Meal meal = meals.get(position);
        ((TextView) convertView.findViewById(R.id.tv_meal_name)).setText(meal.getCuisine());
        ((TextView) convertView.findViewById(R.id.tv_meal_price))
                .setText(AppUtils.formatNumberString(meal.getPrice()) + "元");
        // The gift mark shows only when the shop gives gifts.
        convertView.findViewById(R.id.iv_meal_gift)
                .setVisibility(gift == 1 && meal.gift == 1 ? View.VISIBLE : View.GONE);

        View plus = convertView.findViewById(R.id.btn_meal_plus);
        View minus = convertView.findViewById(R.id.btn_meal_minus);
        plus.setTag(meal);
        minus.setTag(meal);
        plus.setOnClickListener(this);
        minus.setOnClickListener(this);
        // A sold-out meal can no longer be added; portions already taken can still be removed.
        plus.setVisibility(meal.soldout != 0 ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.tv_meal_soldout)
                .setVisibility(meal.soldout != 0 ? View.VISIBLE : View.GONE);

        View control = convertView.findViewById(R.id.v_meal_ctrl);
        ((TextView) convertView.findViewById(R.id.tv_meal_amount)).setText(String.valueOf(meal.amount));
        if (meal.isClosed) {
            control.setVisibility(View.INVISIBLE);
        } else {
            control.setVisibility(View.VISIBLE);
            if (meal.isFirst) {
                meal.isFirst = false;
                TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                slideIn.setDuration(300);
                control.startAnimation(slideIn);
            }
        }
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        Meal meal = (Meal) v.getTag();
        if (v.getId() == R.id.btn_meal_plus) {
            meal.amount++;
            meal.isClosed = false;
        } else if (meal.amount > 0) {
            meal.minusAmount();
            if (meal.amount == 0) {
                meal.isClosed = true;
                meal.isFirst = true;
            }
        }
        updateTotal();
        notifyDataSetChanged();
    }

    private void updateTotal() {
        float total = 0;
        for (Meal meal : allMeals) {
            total += Float.parseFloat(meal.getPrice()) * meal.amount;
        }
        totalPriceView.setText(AppUtils.formatNumber(total));
        if (total >= Float.parseFloat(startPrice)) {
            totalPriceView.setTextColor(activity.getResources().getColorStateList(R.color.c_totalprice));
        } else {
            totalPriceView.setTextColor(Color.RED);
        }
        cartBar.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
    }
}
