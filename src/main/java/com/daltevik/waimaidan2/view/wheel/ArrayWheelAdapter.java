package com.daltevik.waimaidan2.view.wheel;

import android.content.Context;

/**
 * Wheel adapter for an array of items.
 */
public final class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

	/** The items */
	private T[] items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);

		this.items = items;
	}

	@Override
	public final int getItemsCount() {
		return items.length;
	}

	@Override
	public final CharSequence getItemText(int index) {
		CharSequence text;
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				text = (CharSequence) item;
			} else {
				text = item.toString();
			}
		} else {
			text = null;
		}
		return text;
	}
}
