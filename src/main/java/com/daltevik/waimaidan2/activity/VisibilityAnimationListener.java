package com.daltevik.waimaidan2.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Hides the container when an animation ends if hideWhenDone is true. With false, visibility is left
 * unchanged.
 */
final class VisibilityAnimationListener implements Animation.AnimationListener {
    final MenuDetailActivity activity;
    final Boolean hideWhenDone;
    final ViewGroup container;

    VisibilityAnimationListener(MenuDetailActivity activity, Boolean hideWhenDone, ViewGroup container) {
        this.activity = activity;
        this.hideWhenDone = hideWhenDone;
        this.container = container;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // hideWhenDone is a Boolean, so a null value throws NullPointerException on unboxing.
        if (hideWhenDone) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
