package com.daltevik.waimaidan2.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the "cart is empty" tip closes it at once.
 */
final class TipTouchListener implements View.OnTouchListener {
    final HomeActivity activity;

    TipTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.loadingHandler.removeMessages(0);
        activity.loadingDialog.dismiss();
        return true;
    }
}
