package com.daltevik.waimaidan2.view.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base wheel adapter: each item is a centred TextView showing {@link #getItemText(int)}.
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {
	/** The current context */
	private final Context context;

	/** Registered observers */
	private final DataSetObservable observers = new DataSetObservable();

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 */
	protected AbstractWheelAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Gets the text of the item
	 * 
	 * @param index
	 *            the item index
	 * @return the text to show
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		TextView view = (TextView) getEmptyView(cachedView, parent);
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyView(View cachedView, ViewGroup parent) {
		if (cachedView != null) {
			return cachedView;
		}
		// same look as an item view so that every row has the same height
		TextView view = new TextView(context);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		// setLines, not setSingleLine: a single-line TextView centres its text only once attached,
		// and the wheel draws its items detached
		view.setLines(1);
		return view;
	}

	@Override
	public void registerObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}
}
