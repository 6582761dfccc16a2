package com.daltevik.waimaidan2.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the ad pager to the next page every 3 s, back to the first after the last, while home is
 * the top screen. onPause removes the pending message, onResume sends it again.
 */
final class AdvScrollHandler extends Handler {
    final HomeActivity activity;

    AdvScrollHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (HomeActivity.isOnTop(activity)) {
            int next = (activity.advPager.getCurrentItem() + 1) % activity.advUrls.length;
            HomeActivity.scrollToPage(activity, next);
        }
        sendEmptyMessageDelayed(0, 3000);
    }
}
