/*
 * Runs one step of a WheelScroller animation per message: it advances the Scroller, reports the Y
 * change since the last step, and reposts itself until the Scroller finishes. A finished
 * scrollMessage run leads to justify, which posts finishMessage; a finished finishMessage run
 * stops scrolling.
 */
package com.daltevik.waimaidan2.view.wheel;

import android.os.Handler;
import android.os.Message;

/**
 * Scroll handler
 */
final class ScrollHandler extends Handler {
    /**
     * wheel scroller.
     */
    final WheelScroller scroller;

    /**
     * Constructor
     *
     * @param scroller
     */
    ScrollHandler(WheelScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void handleMessage(Message msg) {
        scroller.scroller.computeScrollOffset();
        int currY = scroller.scroller.getCurrY();
        // The delta is the previous offset minus the current Y, so an offset of 30 and a currY of
        // 50 report -20.
        int delta = scroller.scrollOffset - currY;
        scroller.scrollOffset = currY;
        if (delta != 0) {
            scroller.listener.onScroll(delta);
        }

        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(currY - scroller.scroller.getFinalY()) <= 0) {
            currY = scroller.scroller.getFinalY();
            scroller.scroller.forceFinished(true);

        }
        if (!scroller.scroller.isFinished()) {
            // Reposting with the same what keeps the message kind across steps.
            scroller.handler.sendEmptyMessage(msg.what);
        } else if (msg.what == scroller.scrollMessage) {
            scroller.justify();
        } else {
            scroller.stopScrolling();
        }
    }
}
