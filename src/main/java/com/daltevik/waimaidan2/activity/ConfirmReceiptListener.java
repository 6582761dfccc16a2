/*
 * Sends the confirm-order request when the dialog button is pressed and handles its answer, acting
 * as both the dialog listener and the request callback.
 */
package com.daltevik.waimaidan2.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.daltevik.waimaidan2.parser.GeneralDataParser;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;

/**
 * 确认收餐: asks the server to confirm receipt, and is also the callback of that request.
 */
final class ConfirmReceiptListener implements DialogInterface.OnClickListener, ResultCallback {
    final OrderFormStatusActivity activity;

    ConfirmReceiptListener(OrderFormStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HttpRequest request = new HttpRequestImpl(activity, new GeneralDataParser());
        // The order id comes from the screen's current order status, and the user id from the
        // logged-in user's info.
        request.addParam("c", "order").addParam("a", "confirmOrder")
                .addParam("oid", String.valueOf(activity.orderStatus.getOid()))
                .addParam("uid", activity.app.userInfo.uid);
        activity.requestData(request, true, this);
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        // The answer carries no data (GeneralData); only the state counts.
        if (state != RequestState.Success) {
            Toast.makeText(activity, state.toString(), Toast.LENGTH_SHORT).show();
        } else {
            // On success, the order's notification id is stored as invalidated and its status is
            // set to 2, so the status has already changed when showUserConfirmed runs.
            OrderFormStatusActivity.saveInvalidatedNotificationId(activity, activity.orderStatus.getOid());
            activity.orderStatus.setStatus(2);
            OrderFormStatusActivity.showUserConfirmed(activity);
        }
    }
}
