/*
 * Sends every click on its view to RegisteActivity's static register, for the activity it was
 * built with.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;

final class RegisteClickListener implements View.OnClickListener {
    final RegisteActivity activity;

    RegisteClickListener(RegisteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RegisteActivity.register(activity);
    }
}
