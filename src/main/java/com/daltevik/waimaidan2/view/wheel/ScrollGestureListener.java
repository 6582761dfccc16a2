/*
 * Turns a fling into a vertical Scroller fling for its WheelScroller and starts the scroll message
 * loop. Plain scroll events are consumed without action, because WheelScroller moves the wheel
 * itself on ACTION_MOVE.
 */
package com.daltevik.waimaidan2.view.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener
 */
final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * wheel scroller.
     */
    final WheelScroller scroller;

    /**
     * Constructor
     *
     * @param wheelScroller
     */
    ScrollGestureListener(WheelScroller wheelScroller) {
        scroller = wheelScroller;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scroller.scrollOffset = 0;
        // The offset is reset to 0 first so ScrollHandler measures its deltas from the fling
        // start; the Y velocity is negated, X stays 0, and the Y bounds are as wide as int allows.
        scroller.scroller.fling(0, scroller.scrollOffset, 0, (int) (-velocityY), 0, 0, -Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        scroller.sendMessage(scroller.scrollMessage);
        return true;
    }
}
