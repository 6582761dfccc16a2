/*
 * Appends one page of restaurants to MainActivity's grid. The first page also sets the loadingTip
 * text: the state on failure, or a no-restaurants message when a successful page is empty. A
 * non-empty page is added to restaurants; the first one creates the list and the HomeSpotAdapter,
 * and later ones refresh the adapter. A null or empty page marks the end and shows a toast.
 */
package com.daltevik.waimaidan2.activity;

import android.widget.Toast;

import com.daltevik.waimaidan2.holder.HomeSpotAdapter;

import java.util.ArrayList;

final class HomeListCallback implements ResultCallback {
    final MainActivity activity;

    HomeListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        ArrayList restaurants = (ArrayList) result;
        if (activity.page == 1) {
            // On page 1: a failed state shows the state, a successful but empty result shows the
            // no-restaurants text, and a successful result with items leaves the tip untouched.
            if (state != RequestState.Success || (restaurants != null && restaurants.size() > 0)) {
                if (state != RequestState.Success) {
                    activity.loadingTip.setText(state.toString());
                }
            } else {
                activity.loadingTip.setText("当前位置还没有采集餐厅");
            }
        }

        if (restaurants != null && restaurants.size() != 0) {
            // A page holds 15 items; a shorter page is the last one.
            activity.lastPageReached = restaurants.size() < 15;
            if (activity.restaurants == null) {
                // The first page's list object becomes activity.restaurants itself, so later pages
                // are appended into that same list.
                activity.restaurants = restaurants;
            } else {
                activity.restaurants.addAll(restaurants);
            }

            if (activity.restaurantAdapter == null) {
                activity.restaurantAdapter = new HomeSpotAdapter(activity, activity.restaurants);
                activity.gridView.setAdapter(activity.restaurantAdapter);
            } else {
                activity.restaurantAdapter.notifyDataSetChanged();
            }
        } else {
            activity.lastPageReached = true;
            Toast.makeText(activity, "当前餐厅已全部加载完毕啦", Toast.LENGTH_SHORT).show();
        }

        // This runs in every case, so the load-more view is restored even after a failure or an
        // empty page.
        activity.restoreLoadMoreView();
    }
}
