package com.daltevik.waimaidan2.view.wheel;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Class controlling wheel scroll.
 * 
 */
public final class WheelScroller {
	/** Gesture listener. */
	private GestureDetector.SimpleOnGestureListener gestureListener = new ScrollGestureListener(this);

	/** Gesture detector */
	private GestureDetector gestureDetector;

	/** Scrolling listener */
	ScrollListener listener;

	/** Scrolling handler message. */
	final int scrollMessage = 0;

	final private int finishMessage = 1;

	/** Context. */
	private Context context;

	/** Scrolling handler. */
	Handler handler = new ScrollHandler(this);

	/** Scrolling helper. */
	Scroller scroller;

	/** Current scrolling offset. */
	int scrollOffset;

	/** Scrolling flag. */
	private boolean isScrolling;

	/** Last scrolling Y coordinate. */
	private float lastTouchY;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context
	 * @param listener
	 *            The scrolling listener
	 */
	public WheelScroller(Context context, ScrollListener listener) {
		this.gestureDetector = new GestureDetector(context, this.gestureListener);
		this.gestureDetector.setIsLongpressEnabled(false);
		this.scroller = new Scroller(context);
		this.listener = listener;
		this.context = context;
	}

	final void sendMessage(int what) {
		removeMessages();
		handler.sendEmptyMessage(what);
	}

	private void removeMessages() {
		handler.removeMessages(scrollMessage);
		handler.removeMessages(finishMessage);
	}

	final void justify() {
		listener.onJustify();
		sendMessage(finishMessage);
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			listener.onStart();
		}
	}

	/**
	 * Stops scrolling
	 */
	public final void stop() {
		scroller.forceFinished(true);
	}

	/**
	 * Scroll the wheel
	 * 
	 * @param distance
	 *            the scrolling distance
	 */
	public final void scrollBy(int distance) {
		scroller.forceFinished(true);
		scrollOffset = 0;
		scroller.startScroll(0, 0, 0, distance, 400);
		sendMessage(scrollMessage);
		startScrolling();
	}

	/**
	 * Handles Touch event
	 * 
	 * @param event
	 *            the motion event
	 * @return always true
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			removeMessages();
			break;

		case MotionEvent.ACTION_MOVE:
			// perform scrolling
			int distance = (int) (event.getY() - lastTouchY);
			if (distance != 0) {
				startScrolling();
				listener.onScroll(distance);
				lastTouchY = event.getY();
			}
			break;
		}

		if (!this.gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	final void stopScrolling() {
		if (isScrolling) {
			listener.onStop();
			isScrolling = false;
		}
	}
}
