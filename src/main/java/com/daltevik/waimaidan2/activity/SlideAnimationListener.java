package com.daltevik.waimaidan2.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the title bar / list slide. After sliding up (endY != 0) the title bar is hidden, which
 * leaves the list where its slide ended, and the search dialog takes the title bar's place; both
 * animations end here, and locationPicked lets only the first one do it. Sliding back down needs
 * nothing more.
 */
final class SlideAnimationListener implements Animation.AnimationListener {
    final SelectLocationAcitivity activity;
    final float endY;

    // The sliding view itself needs nothing at the end.
    SlideAnimationListener(SelectLocationAcitivity activity, View view, float endY) {
        this.activity = activity;
        this.endY = endY;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (endY != 0 && !activity.locationPicked) {
            activity.locationPicked = true;
            activity.titleBar.setVisibility(View.GONE);
            activity.locationDialog.show();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
