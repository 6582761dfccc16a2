/*
 * Shows the shop's speed, taste and volume scores in MenuDetailActivity. On success it keeps the
 * ShopScore, writes each score string as text, and sets each bar to the score times ten. Any other
 * state is shown in a long toast.
 */
package com.daltevik.waimaidan2.activity;

import android.widget.Toast;

final class MenuDetailCallback implements ResultCallback {
    final MenuDetailActivity activity;

    MenuDetailCallback(MenuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        ShopScore data = (ShopScore) result;
        if (state != RequestState.Success) {
            Toast.makeText(activity, state.toString(), Toast.LENGTH_LONG).show();
        } else {
            activity.shopScore = data;
            activity.speedGradeView.setText(activity.shopScore.speed);
            activity.tasteGradeView.setText(activity.shopScore.taste);
            activity.componentGradeView.setText(activity.shopScore.volume);
            // For example, "4.7" becomes 47.0 and the bar gets 47; the cast truncates, so "4.75"
            // also gives 47. A non-numeric score throws NumberFormatException after the text views
            // have already been set.
            float speed = Float.parseFloat(activity.shopScore.speed) * 10;
            float taste = Float.parseFloat(activity.shopScore.taste) * 10;
            float volume = Float.parseFloat(activity.shopScore.volume) * 10;
            activity.speedBar.setProgress((int) speed);
            activity.tasteBar.setProgress((int) taste);
            activity.componentBar.setProgress((int) volume);
        }
    }
}
