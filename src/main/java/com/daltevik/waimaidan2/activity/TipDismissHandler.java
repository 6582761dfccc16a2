package com.daltevik.waimaidan2.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the "cart is empty" tip three seconds after it was shown.
 */
final class TipDismissHandler extends Handler {
    final HomeActivity activity;

    TipDismissHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.loadingDialog.dismiss();
    }
}
