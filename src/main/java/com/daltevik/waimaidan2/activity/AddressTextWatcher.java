/*
 * Writes every text change of one row field straight into its AddressInfo: into phone when isPhone
 * is true, otherwise into address. The full current text replaces the old value on each change,
 * and no other state is kept.
 */
package com.daltevik.waimaidan2.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.daltevik.waimaidan2.vo.AddressInfo;

final class AddressTextWatcher implements TextWatcher {
    private boolean isPhone;
    private AddressInfo info;

    public AddressTextWatcher(AddressInfo address, boolean isPhone) {
        this.info = address;
        this.isPhone = isPhone;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.isPhone) {
            this.info.phone = s.toString();
        } else {
            this.info.address = s.toString();
        }
    }
}
