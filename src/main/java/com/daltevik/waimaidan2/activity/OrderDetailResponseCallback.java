/*
 * Fills OrderFormDetailActivity when the order detail request returns. On success the loading view
 * is hidden and the result goes to showOrderDetail.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;

import com.daltevik.waimaidan2.vo.MenuGiftEntity;

final class OrderDetailResponseCallback implements ResultCallback {
    final OrderFormDetailActivity activity;

    OrderDetailResponseCallback(OrderFormDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        // On failure the loading view stays and shows the state's text.
        if (state != RequestState.Success) {
            activity.loadingTip.setText(state.toString());
        } else {
            activity.loadingView.setVisibility(View.GONE);
            // The cast expects the request's parser to have produced a MenuGiftEntity.
            activity.showOrderDetail((MenuGiftEntity) result);
        }
    }
}
