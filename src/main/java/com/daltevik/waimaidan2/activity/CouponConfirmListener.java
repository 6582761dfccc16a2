package com.daltevik.waimaidan2.activity;

import android.content.DialogInterface;

import com.daltevik.waimaidan2.view.wheel.ArrayWheelAdapter;

/**
 * Shows the coupon chosen on the wheel, as the wheel spells it, in selectCouponText.
 */
final class CouponConfirmListener implements DialogInterface.OnClickListener {
    final DetailInfoActivity activity;

    CouponConfirmListener(DetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrayWheelAdapter adapter = (ArrayWheelAdapter) activity.wheelView.getViewAdapter();
        activity.selectCouponText.setText(adapter.getItemText(activity.wheelView.getCurrentItem()));
    }
}
