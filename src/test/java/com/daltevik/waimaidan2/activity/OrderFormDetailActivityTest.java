/*
 * Opens OrderFormDetailActivity for order 1003 and checks the rendered order: the set meal and
 * coupon lines in the menu container, the total after the discount, and the gift section. text()
 * reads a TextView by id under any parent view.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;

import org.junit.Test;

public class OrderFormDetailActivityTest extends ServerBase {
    @Test
    public void showsCuisineGiftsAndCoupon() {
        // as OrderFormStatusActivity opens it: order 1003, a set meal with a gift, paid with coupon 满20减2
        OrderFormDetailActivity a = start(OrderFormDetailActivity.class, new Intent().putExtra("oid", "1003"));
        // The order loads asynchronously; loadingView going GONE marks the answer as drawn.
        waitFor(() -> a.loadingView.getVisibility() == View.GONE);
        LinearLayout menu = view(a, R.id.ll_menu_container);
        assertEquals(2, menu.getChildCount());
        assertEquals("双人面套餐", text(menu.getChildAt(0), R.id.tv_name));
        assertEquals("1", text(menu.getChildAt(0), R.id.tv_num));
        assertEquals("36元", text(menu.getChildAt(0), R.id.tv_price));
        // The coupon is drawn as a second menu line carrying its 2元 discount, so the total below
        // is 36 - 2 = 34.0.
        assertEquals("满20减2", text(menu.getChildAt(1), R.id.tv_name));
        assertEquals("2元", text(menu.getChildAt(1), R.id.tv_price));
        // The total lies outside the menu container, so it is looked up from the window's decor
        // view.
        assertEquals("34.0", text(a.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals(View.VISIBLE, view(a, R.id.ll_gift).getVisibility());
        LinearLayout gifts = view(a, R.id.ll_gift_container);
        assertEquals(1, gifts.getChildCount());
        assertEquals("可乐", text(gifts.getChildAt(0), R.id.tv_gift_name));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
