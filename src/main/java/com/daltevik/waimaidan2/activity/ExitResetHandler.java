package com.daltevik.waimaidan2.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Two seconds after the first back press, a further press no longer exits.
 */
final class ExitResetHandler extends Handler {
    final HomeActivity activity;

    ExitResetHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        HomeActivity.resetExitArmed(activity);
    }
}
