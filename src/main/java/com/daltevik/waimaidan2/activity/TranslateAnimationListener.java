/*
 * Attached to the slide of one ShopCarActivity cart row, with the row layout fixed at
 * construction. The fade that follows the slide comes from createAlphaAnimation for that same
 * layout, so the choice between fading in and out is made there.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Keeps the row's controls (child 2) visible while they slide, then fades them in or out.
 */
final class TranslateAnimationListener implements Animation.AnimationListener {
    final ShopCarActivity activity;
    final RelativeLayout layout;

    TranslateAnimationListener(ShopCarActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Made visible at the start so that a hidden child can be seen while it slides.
        layout.getChildAt(2).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        layout.getChildAt(2).startAnimation(ShopCarActivity.createAlphaAnimation(activity, layout));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
