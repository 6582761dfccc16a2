package com.daltevik.waimaidan2.activity;

import android.content.DialogInterface;

/**
 * The tip was cancelled (back key or a touch outside): its delayed dismiss is no longer needed.
 */
final class TipCancelListener implements DialogInterface.OnCancelListener {
    final HomeActivity activity;

    TipCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.loadingHandler.removeMessages(0);
    }
}
