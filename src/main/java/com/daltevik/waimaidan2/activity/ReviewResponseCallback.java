/*
 * Shows a shop's score on ShopDetailActivity. The result is stored as review. Its speed, taste and
 * volume strings become the three grade labels, and the same values scaled by ten set the three
 * bars.
 */
package com.daltevik.waimaidan2.activity;

import android.widget.Toast;

final class ReviewResponseCallback implements ResultCallback {
    final ShopDetailActivity activity;

    ReviewResponseCallback(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        // The cast runs before the state check. A failed request gives a null result, and null
        // casts without error.
        ShopScore data = (ShopScore) result;
        // On failure only a toast appears, and the grades stay empty.
        if (state != RequestState.Success) {
            Toast.makeText(activity, state.toString(), Toast.LENGTH_LONG).show();
        } else {
            activity.review = data;
            activity.speedGradeView.setText(data.speed);
            activity.tasteGradeView.setText(data.taste);
            activity.componentGradeView.setText(data.volume);
            // Decimal grades times ten give the bar progress: "4.5" becomes 45.
            activity.speedBar.setProgress((int) (Float.parseFloat(data.speed) * 10));
            activity.tasteBar.setProgress((int) (Float.parseFloat(data.taste) * 10));
            activity.componentBar.setProgress((int) (Float.parseFloat(data.volume) * 10));
        }
    }
}
