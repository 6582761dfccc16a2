/*
 * Caches the name view of one category row, stored as the row's tag.
 */
package com.daltevik.waimaidan2.activity;

import android.widget.TextView;

final class CategoryViewHolder {
    TextView nameView;
}
