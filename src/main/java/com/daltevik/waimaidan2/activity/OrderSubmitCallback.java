/*
 * Handles the order-submit response on DetailInfoActivity. A failed state or a String result only
 * shows a toast. An accepted order has its id recorded and the submit tracked, the saved cart is
 * cleared, and the screen is replaced by OrderFormStatusActivity, seeded from the feedback and the
 * shop's name and phone.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.widget.Toast;

import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.OrderFeedback;
import com.daltevik.waimaidan2.vo.OrderStatus;

/**
 * 订单提交回调. An OrderFeedback means the order was taken; a String is the server's refusal.
 */
final class OrderSubmitCallback implements ResultCallback {
    final DetailInfoActivity activity;

    OrderSubmitCallback(DetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        // Dismissed before the branches, so the dialog also closes on failure and on refusal.
        activity.orderDialog.dismiss();
        if (state != RequestState.Success) {
            Toast.makeText(activity, state.toString(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof String) {
            Toast.makeText(activity, (String) result, Toast.LENGTH_SHORT).show();
        } else {
            activity.feedback = (OrderFeedback) result;
            DetailInfoActivity.addNonameOrderId(activity, activity.feedback.oid);
            DetailInfoActivity.trackOrderSubmit(activity);

            // The cart is cleared and the flags keep the menu and cart screens from saving it
            // again when the broadcast below closes them.
            AppUtils.clearOrderPrefs(activity.preferences);
            activity.app.orderSubmitted = true;
            activity.app.skipSaveCart = true;
            activity.sendBroadcast(new Intent("com.daltevik.broadcast.logout"));

            OrderStatus orderStatus = new OrderStatus();
            // oid and dateline arrive as strings. A non-numeric value throws NumberFormatException
            // here, after the cart has already been cleared and the broadcast sent.
            orderStatus.setOid(Integer.parseInt(activity.feedback.oid));
            orderStatus.setShopName(activity.shopName);
            orderStatus.setShopPhone(activity.shopPhone);
            orderStatus.setStatus(0);
            orderStatus.settSubmit(Long.parseLong(activity.feedback.dateline));
            Intent intent = new Intent(activity, OrderFormStatusActivity.class);
            intent.putExtra("OrderStatus", orderStatus);
            intent.putExtra("fromDetailInfo", true);
            activity.startActivity(intent);
            activity.finish();
            TransitionUtils.slideLeftTransition(activity);
        }
    }
}
