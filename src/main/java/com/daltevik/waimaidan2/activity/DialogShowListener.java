package com.daltevik.waimaidan2.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * The search dialog opens ready for typing: the input has the focus and the keyboard shows.
 */
final class DialogShowListener implements DialogInterface.OnShowListener {
    final SelectLocationAcitivity activity;

    DialogShowListener(SelectLocationAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        activity.searchInput.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.searchInput,
                InputMethodManager.SHOW_IMPLICIT);
    }
}
