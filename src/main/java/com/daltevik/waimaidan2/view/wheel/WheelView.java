package com.daltevik.waimaidan2.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical wheel: shows the adapter's items around the current one, which sits in the highlighted
 * centre row. Dragging or flinging scrolls it, and it always settles on an item.
 */
public class WheelView extends View {
	/** Rows the wheel is tall */
	private static final int VISIBLE_ITEMS = 5;

	/** The current item */
	private int currentItem = 0;

	/** Item height, 0 until measured */
	private int itemHeight = 0;

	/** Scroller */
	WheelScroller scroller;

	/** Set by the scroll listener while the wheel is scrolled */
	boolean isScrollingPerformed;

	/** Distance the items are shifted from their rest position */
	int scrollingOffset;

	/** Item views in a column; laid out and drawn by the wheel */
	private LinearLayout itemsLayout;

	/** Index of the first item in itemsLayout */
	private int firstItem;

	/** The adapter */
	private WheelAdapter viewAdapter;

	/** Recycled item views */
	private ViewRecycler recycle = new ViewRecycler(this);

	/** Follows the adapter's data */
	private DataSetObserver dataObserver = new AdapterObserver(this);

	/** Centre row highlight */
	private Paint centerPaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new WheelScroller(context, new WheelScrollListener(this));
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		centerPaint.setColor(0x3333B5E5);
	}

	public WheelAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerObserver(dataObserver);
		}
		invalidateWheel(true);
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	/** The app's wheels never wrap around. */
	public boolean isCyclic() {
		return false;
	}

	/**
	 * Drops the item views after the adapter changed
	 * 
	 * @param clearCaches
	 *            also forget the recycled views (the adapter was replaced or invalidated)
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			recycle.clearViews();
			itemsLayout.removeAllViews();
			itemHeight = 0;
			scrollingOffset = 0;
		} else {
			recycle.recycleItems(itemsLayout, firstItem, new ItemRange());
		}
		invalidate();
	}

	/** Hook for scroll listeners; this app registers none. */
	void notifyScrollingStarted() {
	}

	/** Hook for scroll listeners; this app registers none. */
	void notifyScrollingFinished() {
	}

	/**
	 * Moves the items by delta pixels; the item nearest the centre becomes the current one.
	 */
	void doScroll(int delta) {
		scrollingOffset += delta;
		int height = getItemHeight();
		int passed = Math.round((float) scrollingOffset / height);
		int pos = Math.max(0, Math.min(currentItem - passed, viewAdapter.getItemsCount() - 1));
		scrollingOffset -= (currentItem - pos) * height;
		currentItem = pos;
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight == 0 && itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		return itemHeight != 0 ? itemHeight : Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	/** Items to show: those on screen plus one spare row each side. */
	private ItemRange getItemsRange() {
		int half = VISIBLE_ITEMS / 2;
		if (itemHeight != 0 && getHeight() != 0) {
			half = getHeight() / itemHeight / 2;
		}
		half++;
		int first = currentItem - half;
		int count = 2 * half + 1;
		int extra = (Math.abs(scrollingOffset) + getItemHeight() - 1) / getItemHeight();
		if (scrollingOffset > 0) {
			first -= extra;
		}
		return new ItemRange(first, count + extra);
	}

	/** Fills itemsLayout with the views of the items range, reusing recycled ones. */
	private void buildItems() {
		if (viewAdapter == null) {
			return;
		}
		ItemRange range = getItemsRange();
		firstItem = recycle.recycleItems(itemsLayout, firstItem, range);
		if (itemsLayout.getChildCount() == 0) {
			firstItem = range.getFirst();
		}
		while (firstItem > range.getFirst()) {
			firstItem--;
			itemsLayout.addView(getItemView(firstItem), 0);
		}
		for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getLast(); i++) {
			itemsLayout.addView(getItemView(i));
		}
	}

	private View getItemView(int index) {
		if (index >= 0 && index < viewAdapter.getItemsCount()) {
			return viewAdapter.getItemView(index, recycle.getItemView(), itemsLayout);
		}
		return viewAdapter.getEmptyView(recycle.getCachedView(), itemsLayout);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
				widthMode == MeasureSpec.UNSPECIFIED ? widthMode : MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = 0;
		int height = itemsLayout.getChildCount() > 0 ? getItemHeight() * VISIBLE_ITEMS : 0;
		setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewAdapter == null) {
			return;
		}
		buildItems();
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());

		int height = getItemHeight();
		int centerTop = (getHeight() - height) / 2;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate(0, centerTop - (currentItem - firstItem) * height + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawRect(0, centerTop, getWidth(), centerTop + height, centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}
}
