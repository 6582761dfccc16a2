/*
 * Loads the user's orders into MyOrderActivity and checks paging and the finished state. The first
 * page shows 15 rows, scrolling to the end brings in the 16th, and the oldest, reviewed order is
 * drawn as done on both the list and its status screen. rows() counts order rows across every day
 * group in v_content, and row() takes the first order row of one day group.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;

import org.junit.Test;

public class MyOrderActivityTest extends ServerBase {
    @Test
    public void listsOrdersAndLoadsTheSecondPage() {
        // A total of 16 orders against a first page of 15 means exactly one more page is expected.
        logIn().order_num = 16; // as the login answer stores it
        MyOrderActivity a = start(MyOrderActivity.class, null);
        waitFor(() -> rows(a) == 15);
        View newest = row(a, 0);
        assertEquals("川味小馆", ((TextView) newest.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("等待商家确认", ((TextView) newest.findViewById(R.id.tv_order_status)).getText().toString());

        // scrolled to the end, the footer comes on screen and the next page is requested
        a.scrollView.fullScroll(View.FOCUS_DOWN);
        // After the scroll, a synthetic ACTION_MOVE is dispatched so that touch-driven handling
        // sees the bottom position. The test then waits for the 16th row to arrive.
        a.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, 0, 0));
        waitFor(() -> rows(a) == 16);
        // With all 16 orders loaded, the footer is hidden.
        assertEquals(View.GONE, view(a, R.id.v_footer).getVisibility());

        // the oldest order, 1001, was reviewed: it shows as finished, and so does its status screen
        View reviewed = row(a, 15);
        assertEquals(View.GONE, reviewed.findViewById(R.id.tv_order_status).getVisibility());
        reviewed.performClick();
        OrderFormStatusActivity status = start(OrderFormStatusActivity.class, next(a));
        assertEquals("用户已确认", ((TextView) view(status, R.id.tv_user_confirm)).getText().toString());
        assertEquals("用户已点评", ((TextView) view(status, R.id.tv_comment)).getText().toString());
        assertEquals("订单已完成", ((TextView) view(status, R.id.tv_complete)).getText().toString());
    }

    /**
     * The count sums the children of each day's order container, since one day group can hold
     * several orders and counting the groups alone could undercount.
     */
    private static int rows(MyOrderActivity a) {
        LinearLayout days = view(a, R.id.v_content);
        int n = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            n += ((LinearLayout) days.getChildAt(i).findViewById(R.id.v_order_container)).getChildCount();
        }
        return n;
    }

    private static View row(MyOrderActivity a, int day) {
        LinearLayout days = view(a, R.id.v_content);
        return ((LinearLayout) days.getChildAt(day).findViewById(R.id.v_order_container)).getChildAt(0);
    }
}
