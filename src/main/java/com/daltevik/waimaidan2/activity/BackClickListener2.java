package com.daltevik.waimaidan2.activity;

import android.view.View;

import com.daltevik.waimaidan2.util.TransitionUtils;

/**
 * The cart's back button: hands the changed cart back to the menu screen, like the back key.
 */
final class BackClickListener2 implements View.OnClickListener {
    final ShopCarActivity activity;

    BackClickListener2(ShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithResult();
        activity.finish();
        TransitionUtils.slideRightTransition(activity);
    }
}
