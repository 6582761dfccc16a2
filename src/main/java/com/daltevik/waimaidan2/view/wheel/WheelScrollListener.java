/*
 * Applies WheelScroller callbacks to a WheelView. It marks and announces the scroll start, scrolls
 * the view, keeps scrollingOffset within plus or minus the view height, and on stop announces the
 * finish once and resets the offset.
 */
package com.daltevik.waimaidan2.view.wheel;

/**
 * Wheel scroll listener.
 */
final class WheelScrollListener implements ScrollListener {
    /**
     * wheel view.
     */
    final WheelView wheelView;

    /**
     * Constructor
     *
     * @param wheelView
     */
    WheelScrollListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void onStart() {
        this.wheelView.isScrollingPerformed = true;
        wheelView.notifyScrollingStarted();
    }

    @Override
    public final void onScroll(int distance) {
        this.wheelView.doScroll(distance);
        int height = wheelView.getHeight();
        // For example, with a height of 300 and an offset of 320, the offset becomes 300 and the
        // scroller is force-finished.
        if (this.wheelView.scrollingOffset > height) {
            this.wheelView.scrollingOffset = height;
            this.wheelView.scroller.stop();
        } else if (this.wheelView.scrollingOffset < -height) {
            this.wheelView.scrollingOffset = -height;
            this.wheelView.scroller.stop();
        }
    }

    @Override
    public final void onStop() {
        // The flag lets the finished notification fire only after a matching start.
        if (this.wheelView.isScrollingPerformed) {
            wheelView.notifyScrollingFinished();
            this.wheelView.isScrollingPerformed = false;
        }
        this.wheelView.scrollingOffset = 0;
        wheelView.invalidate();
    }

    @Override
    public final void onJustify() {
        // Offsets of 0 or one pixel are left alone; larger ones go to scrollBy as the distance.
        if (Math.abs(this.wheelView.scrollingOffset) > 1) {
            this.wheelView.scroller.scrollBy(this.wheelView.scrollingOffset);
        }
    }
}
