/*
 * Passes adapter data-set callbacks on to the owning WheelView: a change calls invalidateWheel
 * with false, and an invalidation calls it with true.
 */
package com.daltevik.waimaidan2.view.wheel;

import android.database.DataSetObserver;

/**
 * Wheel adapter observer.
 */
final class AdapterObserver extends DataSetObserver {
    /**
     * wheel view.
     */
    final WheelView wheelView;

    /**
     * Constructor
     *
     * @param wheelView
     */
    AdapterObserver(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void onChanged() {
        this.wheelView.invalidateWheel(false);
    }

    @Override
    public final void onInvalidated() {
        this.wheelView.invalidateWheel(true);
    }

}
