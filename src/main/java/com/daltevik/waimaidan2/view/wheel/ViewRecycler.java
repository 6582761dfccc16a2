package com.daltevik.waimaidan2.view.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores recycled views.
 */
public final class ViewRecycler {
	/** The recycled item views */
	private List<View> itemViews;
	/** The recycled views of positions outside the adapter */
	private List<View> cachedViews;

	/** The wheel to attach ViewRecycler */
	private WheelView wheel;

	/**
	 * Constructor
	 * 
	 * @param wheel
	 *            The wheel
	 */
	public ViewRecycler(WheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 * Gets view from specified cache.
	 * 
	 * @param cache
	 *            the cache
	 * @return the first view in cache.
	 */
	private static View pollFirstView(List<View> cache) {
		View view;
		if (cache != null && cache.size() > 0) {
			view = cache.get(0);
			cache.remove(0);
		} else {
			view = null;
		}
		return view;
	}

	/**
	 * Adds view to specified cache. Creates a cache list if it is null.
	 * 
	 * @param view
	 *            the view to add
	 * @param cache
	 *            the cache
	 * @return the cache
	 */
	private static List<View> appendView(View view, List<View> cache) {
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}

	/**
	 * Clears wheel view from unnecessary views.
	 * 
	 * @param wheelView
	 *            the wheel view
	 * @param firstItem
	 *            the number of the first item in wheel
	 * @param range
	 *            the range of the items in wheel
	 * @return actual first item number
	 */
	public final int recycleItems(LinearLayout wheelView, int firstItem, ItemRange range) {
		int index = 0;
		int result = firstItem;
		while (index < wheelView.getChildCount()) {
			if (!range.contains(firstItem)) {
				View view = wheelView.getChildAt(index);
				WheelAdapter adapter = this.wheel.getViewAdapter();
				int count = adapter.getItemsCount();

				if (firstItem >= 0 && firstItem < count || this.wheel.isCyclic()) {
					// the item is inside the adapter bounds or the wheel is
					// cyclic, so the view shows an item
					this.itemViews = appendView(view, this.itemViews);
				} else {
					this.cachedViews = appendView(view, this.cachedViews);
				}

				wheelView.removeViewAt(index);
				if (index == 0) {
					result++;
				}
			} else {
				index++;
			}
			firstItem++;
		}
		return result;
	}

	/**
	 * Gets item view
	 * 
	 * @return the cached view
	 */
	public final View getItemView() {
		return pollFirstView(this.itemViews);
	}

	/**
	 * Gets cached view
	 * 
	 * @return the cached view
	 */
	public final View getCachedView() {
		return pollFirstView(this.cachedViews);
	}

	/**
	 * Clears all views
	 */
	public final void clearViews() {
		if (this.itemViews != null) {
			this.itemViews.clear();
		}
		if (this.cachedViews != null) {
			this.cachedViews.clear();
		}
	}

}
