/*
 * Exercises MenuDetailActivity for shop 101: the category tabs, the per-meal plus and minus
 * buttons, the running total and cart bar, the hand-off to ShopCarActivity, the cart's result
 * coming back and the cart saved when the screen is destroyed. Each test starts the menu with the
 * shop101() extras and waits for mealAdapter before touching any row. Rows are inflated fresh from
 * the adapter, so a tap reaches the activity's meal data through whatever listener the adapter
 * binds for that position.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.vo.OrderItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class MenuDetailActivityTest extends ServerBase {
    /** Shop 101 of spot 1, with the extras MainActivity.onItemClick puts, as the server hands them. */
    static Intent shop101() {
        // The start price "15.0" is the threshold the later taps are measured against: a total of
        // 8 stays below it and 58 goes above it. The head image URL uses server.getPort() so the
        // image request also goes to the local server.
        return new Intent().putExtra("shopId", "101").putExtra("spotId", "1")
                .putExtra("shopPhone", "010-62510001").putExtra("shopName", "老北京炸酱面")
                .putExtra("startprice", "15.0").putExtra("gift", 1).putExtra("have_coupon_code", 1)
                .putExtra("title", "老北京炸酱面")
                .putExtra("shopHeadUrl", "http://127.0.0.1:" + server.getPort() + "/img/shop/101.m.jpg")
                .putExtra("remark", "全天营业");
    }

    /** Taps + or - on the row of the meal shown at position. */
    private static void tap(ListView list, int position, int button) {
        // getView with a null convertView inflates an unattached row for the position. The test
        // relies on the button's click changing the shared amounts, not only this throwaway view.
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }

    @Test
    public void categoriesPortionsAndOnToTheCart() {
        MenuDetailActivity menu = start(MenuDetailActivity.class, shop101());
        waitFor(() -> menu.mealAdapter != null);
        ListView categories = view(menu, R.id.lv_classfy);
        ListAdapter tabs = categories.getAdapter();
        assertEquals("全部", ((CategoryTab) tabs.getItem(0)).name);
        assertEquals("面食", ((CategoryTab) tabs.getItem(1)).name);
        assertEquals("小菜", ((CategoryTab) tabs.getItem(2)).name);
        assertEquals("套餐", ((CategoryTab) tabs.getItem(3)).name);
        ListView meals = view(menu, R.id.lv_menu);
        // The adapter count is the meals plus one footer row, so six meals count as 7.
        assertEquals(6 + 1, meals.getAdapter().getCount()); // every meal, and the footer
        // Position 2 is a sold-out meal: its plus button is hidden and the sold-out label is shown
        // instead.
        View soldOut = meals.getAdapter().getView(2, null, meals); // 麻酱凉面
        assertEquals(View.GONE, soldOut.findViewById(R.id.btn_meal_plus).getVisibility());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.tv_meal_soldout).getVisibility());

        // Position 5 lies past the four tabs. The meal count stays at 7, so a click there leaves
        // the current filter as it was.
        categories.performItemClick(null, 5, 5); // a blank row below the tabs: nothing changes
        assertEquals(6 + 1, meals.getAdapter().getCount());
        // 小菜: 拍黄瓜 8, 卤煮 22
        categories.performItemClick(null, 2, 2);
        // This category holds two meals, so with the footer the count is 3.
        assertEquals(2 + 1, meals.getAdapter().getCount());
        TextView sum = view(menu, R.id.tv_sum);
        View cartBar = view(menu, R.id.rl_shopCar);
        // One 拍黄瓜 at 8 makes the total 8. The test expects it drawn in red, since 8 is under the
        // 15.0 start price, and the cart bar shown.
        tap(meals, 0, R.id.btn_meal_plus);
        assertEquals("8", sum.getText().toString());
        assertEquals(Color.RED, sum.getCurrentTextColor());
        assertEquals(View.VISIBLE, cartBar.getVisibility());
        // Below the start price, tapping the cart bar only shows a toast and starts no activity.
        cartBar.performClick();
        assertEquals("低于起送价哦", ShadowToast.getTextOfLatestToast());
        assertNull(next(menu));

        // Adding 卤煮 at 22 and taking 拍黄瓜 back off leaves 0 + 22 = 22.
        tap(meals, 1, R.id.btn_meal_plus);
        tap(meals, 0, R.id.btn_meal_minus);
        assertEquals("22", sum.getText().toString());
        // 全部 again: the portions stay, the total counts every meal
        categories.performItemClick(null, 0, 0);
        assertEquals(6 + 1, meals.getAdapter().getCount());
        // Position 5 of the full list is the set meal at 36. Amounts survive the category switch,
        // so the total is 22 + 36 = 58.
        tap(meals, 5, R.id.btn_meal_plus); // 双人面套餐 36
        assertEquals("58", sum.getText().toString());

        cartBar.performClick();
        Intent cart = next(menu);
        assertEquals(ShopCarActivity.class.getName(), cart.getComponent().getClassName());
        // The cart receives the total as text, the start price passed through unchanged, the shop
        // id and the gift flag.
        assertEquals("58", cart.getStringExtra("totalPrice"));
        assertEquals("15.0", cart.getStringExtra("startprice"));
        assertEquals("101", cart.getStringExtra("shopId"));
        assertEquals(1, cart.getIntExtra("gift", 0));
        @SuppressWarnings("unchecked")
        ArrayList<OrderItem> items = (ArrayList<OrderItem>) cart.getSerializableExtra("menu");
        // Only meals with an amount become order items, in the order the test expects: 1012 with
        // amount 1, then 1901 marked with food type 2.
        assertEquals(2, items.size());
        assertEquals(1012, items.get(0).food.foodId);
        assertEquals(1, items.get(0).foodAmount);
        assertEquals(1901, items.get(1).food.foodId);
        assertEquals(2, items.get(1).food.foodType);
    }

    @Test
    public void cartChangesComeBackToTheMenu() {
        MenuDetailActivity menu = start(MenuDetailActivity.class, shop101());
        waitFor(() -> menu.mealAdapter != null);
        ListView meals = view(menu, R.id.lv_menu);
        // Position 3 of the full list is 拍黄瓜 at 8; two taps make its amount 2.
        tap(meals, 3, R.id.btn_meal_plus); // 拍黄瓜 8, twice
        tap(meals, 3, R.id.btn_meal_plus);
        view(menu, R.id.rl_shopCar).performClick();
        Intent toCart = next(menu);
        ShopCarActivity cart = start(ShopCarActivity.class, toCart);
        LinearLayout rows = view(cart, R.id.v_car_menu_container);
        // One minus in the cart drops the amount to 1. The back button then finishes the cart with
        // a result intent.
        rows.getChildAt(0).findViewById(R.id.btn_car_minus).performClick();
        view(cart, R.id.btn_title_left).performClick(); // CartBackClickListener
        assertTrue(cart.isFinishing());

        // receiveResult hands the cart's result intent to the menu as if the cart had returned.
        // The menu is expected to redraw the total as 8 in red and set meals.get(3) to amount 1.
        shadowOf(menu).receiveResult(toCart, Activity.RESULT_OK, shadowOf(cart).getResultIntent());
        TextView sum = view(menu, R.id.tv_sum);
        assertEquals("8", sum.getText().toString());
        assertEquals(Color.RED, sum.getCurrentTextColor());
        assertEquals(1, menu.meals.get(3).amount);
    }

    @Test
    public void cartAfterAnOrderIsSavedOnLeaving() {
        app().orderSubmitted = true; // as OrderSubmitCallback leaves them once an order is sent
        app().skipSaveCart = true;
        // setClass gives the intent a component so buildActivity can use it. setup() runs create,
        // start and resume, and the controller is kept to drive destroy later.
        ActivityController<MenuDetailActivity> controller =
                Robolectric.buildActivity(MenuDetailActivity.class, shop101().setClass(app(), MenuDetailActivity.class)).setup();
        MenuDetailActivity menu = controller.get();
        waitFor(() -> menu.mealAdapter != null);
        ListView meals = view(menu, R.id.lv_menu);
        tap(meals, 3, R.id.btn_meal_plus); // 拍黄瓜 8, twice
        tap(meals, 3, R.id.btn_meal_plus);
        controller.pause().stop().destroy(); // left with the back key: saved for the home cart button
        // The saved cart is a JSON string under "listOrderItem" in the "config" preferences.
        // Searching the text for "foodAmount":2 checks the amount without parsing it.
        String saved = app().getSharedPreferences("config", Context.MODE_PRIVATE).getString("listOrderItem", "");
        assertTrue(saved.contains("\"foodAmount\":2"));
    }
}
