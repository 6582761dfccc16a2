package com.daltevik.waimaidan2.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter class for wheel.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public abstract int getItemsCount();

    /**
     * Get a View that displays the specified item number of this wheel. If you
     * supply a non-null View it can be modified and returned from this method.
     *
     * @param index      integer the item number of the View you want to return
     * @param cachedView View a view you can reuse if it is not null
     * @param parent     ViewGroup The wheelview that is the parent of this item
     * @return View A view displays item data
     */
    public abstract View getItemView(int index, View cachedView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel view.
     *
     * @param cachedView View the old view to reuse if possible or null
     * @param parent     ViewGroup the parent that this view will eventually be attached
     *                   to
     * @return View a view display empty wheel view.
     */
    public View getEmptyView(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer
     *            the object that gets notified when the data set changes.
     */
    public void registerObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered via
     * {@link WheelAdapter#registerObserver(DataSetObserver)}.
     *
     * @param observer
     *            the dataset observer which be unregistered
     */
    public void unregisterObserver(DataSetObserver observer);
}
