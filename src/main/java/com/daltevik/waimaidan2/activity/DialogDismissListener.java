/*
 * Dismiss handler for SelectLocationAcitivity's search dialog. It undoes the slide-up: the
 * keyboard is hidden, the title bar is shown again, and the title bar and list slide from one
 * title height above back to rest.
 */
package com.daltevik.waimaidan2.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * The search dialog closed: the keyboard goes, and the title bar and list slide back down.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final SelectLocationAcitivity activity;

    DialogDismissListener(SelectLocationAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.inputMethodManager.hideSoftInputFromWindow(
                activity.searchInput.getWindowToken(), 0);
        // Cleared so that the end of the next slide-up can again hide the title bar and show the
        // dialog.
        activity.locationPicked = false;
        activity.titleBar.setVisibility(View.VISIBLE);
        activity.titleBar.startAnimation(activity.createSlideAnimation(-activity.titleHeight, 0.0F,
                activity.titleBar));
        activity.listView.startAnimation(activity.createSlideAnimation(-activity.titleHeight, 0.0F,
                activity.listView));
    }
}
