package com.daltevik.waimaidan2.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Swallows the enter key in the address field, so the address stays on one line.
 */
final class AddressKeyListener implements View.OnKeyListener {
    final DetailInfoActivity activity;

    AddressKeyListener(DetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
