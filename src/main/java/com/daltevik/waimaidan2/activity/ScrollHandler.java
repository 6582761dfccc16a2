/*
 * Polls MyOrderActivity's scroll position. While the position is still changing, the new value is
 * stored and another check is scheduled. Once it holds steady away from the top, checkLoadMore
 * runs.
 */
package com.daltevik.waimaidan2.activity;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final MyOrderActivity activity;

    ScrollHandler(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        final int scrollY = activity.scrollView.getScrollY();
        if (scrollY != activity.scrollY) {
            activity.scrollY = scrollY;
            activity.scheduleScrollCheck();
        } else if (scrollY != 0) {
            activity.checkLoadMore();
        }
    }
}
