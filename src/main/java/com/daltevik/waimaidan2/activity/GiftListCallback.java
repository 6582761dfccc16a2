package com.daltevik.waimaidan2.activity;

import android.widget.Toast;

import com.daltevik.waimaidan2.vo.Gifts;

import java.util.ArrayList;

/**
 * 赠品列表回调: the gifts are stored, then the cart rows are built. A failure is shown, and the
 * rows are still built, without gift rows.
 */
final class GiftListCallback implements ResultCallback {
    final ShopCarActivity activity;

    GiftListCallback(ShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        if (state != RequestState.Success) {
            Toast.makeText(activity, state.toString(), Toast.LENGTH_SHORT).show();
        }
        activity.gifts = (ArrayList<Gifts>) result;
        activity.populateMenu();
    }
}
