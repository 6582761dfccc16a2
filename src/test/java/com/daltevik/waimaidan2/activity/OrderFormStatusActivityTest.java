/*
 * Follows an order from the order list into OrderFormStatusActivity, confirms receipt through the
 * dialog, and checks both the result handed back to the list and the server's record. A second
 * test shows onNewIntent redrawing the same screen for a different OrderStatus. orderRow() starts
 * a fresh MyOrderActivity on each call, so its last use reads the server's state rather than the
 * first list's.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.vo.OrderStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class OrderFormStatusActivityTest extends ServerBase {
    @Test
    public void showsStatusAndConfirmsReceipt() {
        logIn().order_num = 16;
        // one order a day, newest first: the fifth row is order 1012, confirmed by the shop
        View row = orderRow(4);
        row.performClick();
        // The row's context is the list activity that inflated it, so the intent the click started
        // can be taken from that list.
        MyOrderActivity list = (MyOrderActivity) row.getContext();
        Intent opened = next(list);
        OrderFormStatusActivity a = start(OrderFormStatusActivity.class, opened);
        assertEquals(1012, a.orderStatus.getOid());
        assertEquals("老北京炸酱面", text(a.findViewById(R.id.tv_name)));
        assertEquals("商家已确认", text(a.findViewById(R.id.tv_confirm)));

        view(a, R.id.rl_user_confirm).performClick();
        // The confirm dialog's positive button sends the confirmation, and the test waits for the
        // label to change.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "用户已确认".equals(text(a.findViewById(R.id.tv_user_confirm))));
        // The confirmed id is stored with a trailing "|" under "ids" in the
        // "invalidate_notification" preferences; starting from empty, that gives "1012|".
        assertEquals("1012|", a.getSharedPreferences("invalidate_notification", Context.MODE_PRIVATE).getString("ids", ""));
        // leaving hands the confirmed status back: the list's row now waits for the user's review
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2; // the order list below this screen
        // Reporting a task of two activities sets up the case where this screen sits above the
        // list. In that case, back is expected to finish with a result intent carrying status 2.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        view(a, R.id.btn_title_left).performClick();
        Intent result = shadowOf(a).getResultIntent();
        // -100 is only the default, so it would show if the "status" extra were missing.
        assertEquals(2, result.getIntExtra("status", -100));
        // Feeding the result to the list updates the same row view in place.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, result);
        assertEquals("等待用户点评", text(row.findViewById(R.id.tv_order_status)));
        // the server took it too
        assertEquals("等待用户点评", text(orderRow(4).findViewById(R.id.tv_order_status)));
    }

    @Test
    public void newIntentDrawsTheNewOrderAfresh() {
        // Status -1 is drawn as cancelled by the shop.
        OrderStatus cancelled = new OrderStatus();
        cancelled.setStatus(-1);
        ActivityController<OrderFormStatusActivity> screen = Robolectric.buildActivity(OrderFormStatusActivity.class,
                new Intent(app(), OrderFormStatusActivity.class).putExtra("OrderStatus", cancelled)).setup();
        OrderFormStatusActivity a = screen.get();
        assertEquals("商家已取消", text(a.findViewById(R.id.tv_confirm)));

        // A fresh OrderStatus with only the shop name set. Its default status is expected to show
        // as waiting for the shop, with the call icon hidden.
        OrderStatus submitted = new OrderStatus();
        submitted.setShopName("川味小馆");
        // newIntent goes to the same instance a, so the views already found are the ones that get
        // redrawn.
        screen.newIntent(new Intent(app(), OrderFormStatusActivity.class).putExtra("OrderStatus", submitted));
        assertEquals("等待商家确认", text(a.findViewById(R.id.tv_confirm)));
        assertEquals(View.GONE, a.findViewById(R.id.iv_call).getVisibility());
        assertEquals("川味小馆", text(a.findViewById(R.id.tv_name)));
        assertEquals("订单详情", text(a.findViewById(R.id.tv_title)));
    }

    /** Opens the order list and returns the given day's order row once it is loaded. */
    private static View orderRow(int day) {
        MyOrderActivity list = start(MyOrderActivity.class, null);
        LinearLayout days = view(list, R.id.v_content);
        // With one order a day, the first page of 15 orders gives 15 day groups.
        waitFor(() -> days.getChildCount() == 15);
        return ((LinearLayout) days.getChildAt(day).findViewById(R.id.v_order_container)).getChildAt(0);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
