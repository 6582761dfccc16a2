package com.daltevik.waimaidan2.activity;

import android.view.View;

import com.daltevik.waimaidan2.util.TransitionUtils;

/**
 * The cart's back button: hands the changed cart back to the menu screen, like the back key.
 */
final class CartBackClickListener implements View.OnClickListener {
    final ShopCarActivity activity;

    CartBackClickListener(ShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithResult();
        activity.finish();
        TransitionUtils.slideRightTransition(activity);
    }
}
