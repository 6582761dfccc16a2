package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.widget.Toast;

import com.daltevik.waimaidan2.util.TransitionUtils;

/**
 * Open status of the saved cart's shop ("1" open). An open shop shows the cart, which
 * ShopCarActivity restores from the preferences when no extras are given.
 */
final class ShopStatusCallback implements ResultCallback<String> {
    final HomeActivity activity;

    ShopStatusCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String openStatus, RequestState state) {
        if (state != RequestState.Success) {
            Toast.makeText(activity, state.toString(), Toast.LENGTH_SHORT).show();
        } else if ("1".equals(openStatus)) {
            activity.startActivity(new Intent(activity, ShopCarActivity.class));
            TransitionUtils.slideLeftTransition(activity);
        } else {
            Toast.makeText(activity, "该店铺已打烊", Toast.LENGTH_SHORT).show();
        }
    }
}
