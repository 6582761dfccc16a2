package com.daltevik.waimaidan2.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Ends a row toggle: the controls (child 2) stay shown after a fade-in (child 0 tag 1) or are
 * hidden after a fade-out, child 0's tag flips for the next direction, and the row takes clicks
 * again (row tag 0).
 */
final class AlphaAnimationListener implements Animation.AnimationListener {
    final ShopCarActivity activity;
    final RelativeLayout layout;

    AlphaAnimationListener(ShopCarActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        boolean shown = (Integer) layout.getChildAt(0).getTag() == 1;
        layout.getChildAt(2).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        layout.getChildAt(0).setTag(shown ? 0 : 1);
        layout.setTag(0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
