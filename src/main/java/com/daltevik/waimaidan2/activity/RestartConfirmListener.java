package com.daltevik.waimaidan2.activity;

import android.content.DialogInterface;

/**
 * Confirms the server switch: home closes, and the user starts the app again.
 */
final class RestartConfirmListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    RestartConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
