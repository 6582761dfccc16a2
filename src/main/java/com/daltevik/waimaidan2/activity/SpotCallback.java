package com.daltevik.waimaidan2.activity;

import com.daltevik.waimaidan2.vo.Spot;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Spots around the located position: the nearest one is stored as the user's location, as a pick
 * on SelectLocationAcitivity stores it. Failures and an empty list change nothing.
 */
final class SpotCallback implements ResultCallback<ArrayList<Spot>> {
    final HomeActivity activity;

    SpotCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ArrayList<Spot> spots, RequestState state) {
        if (state == RequestState.Success && spots != null && spots.size() > 0) {
            // A Spot instance is the distance comparator.
            Spot nearest = Collections.min(spots, new Spot());
            activity.app.locationName = nearest.spotname;
            activity.preferences.edit().putString("strLocation", nearest.spotname).commit();
        }
    }
}
