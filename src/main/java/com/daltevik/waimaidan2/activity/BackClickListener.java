/*
 * Closes MenuDetailActivity when its view is clicked, finishing the activity first and then
 * applying the slide-right transition from TransitionUtils.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;

import com.daltevik.waimaidan2.util.TransitionUtils;

final class BackClickListener implements View.OnClickListener {
    final MenuDetailActivity activity;
    BackClickListener(MenuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
        TransitionUtils.slideRightTransition(activity);
    }
}
