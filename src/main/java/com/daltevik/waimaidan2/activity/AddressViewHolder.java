/*
 * Caches the five child views of one address row, so a recycled row skips findViewById;
 * AddressAdapter stores it as the row's tag.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

final class AddressViewHolder {
    TextView indexView;
    EditText addressEdit;
    EditText phoneEdit;
    View selectView;
    CheckBox defaultCheck;
}
