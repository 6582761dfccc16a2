/*
 * Groups image and text view references for one item, with no behavior of its own.
 */
package com.daltevik.waimaidan2.holder;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {
    ImageView headImage;
    ImageView closedIcon;
    TextView nameText;
    ImageView giftIcon;
    ImageView couponIcon;
    ImageView cooperationIcon;
}
