package com.daltevik.waimaidan2.view.wheel;

public interface ScrollListener {
    /**
     * Scrolling callback called when scrolling is performed.
     *
     * @param distance
     *            the distance to scroll
     */
    public void onScroll(int distance);

    /**
     * Starting callback called when scrolling is starting
     */
    public void onStart();

    /**
     * Callback called when justifying is starting
     */
    public void onJustify();

    /**
     * Finishing callback called after finishing
     */
    public void onStop();
}
