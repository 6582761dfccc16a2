package com.daltevik.waimaidan2.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Hides the container when an animation ends if visible is true. With false, visibility is left
 * unchanged.
 */
final class VisibilityAnimationListener implements Animation.AnimationListener {
    final MenuDetailActivity activity;
    final Boolean visible;
    final ViewGroup container;

    VisibilityAnimationListener(MenuDetailActivity activity, Boolean visible, ViewGroup container) {
        this.activity = activity;
        this.visible = visible;
        this.container = container;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // visible is a Boolean, so a null value throws NullPointerException on unboxing.
        if (visible) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
