/*
 * Switches MainActivity to the tapped spot. It stores the spot's id and name on the activity and
 * the app, shows the name as the title, and hides the spot list in favour of the restaurant grid.
 * Last, it calls resetList and then loadData.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daltevik.waimaidan2.vo.Spot;

final class SpotItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    SpotItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Spot spot = (Spot) parent.getItemAtPosition(position);
        activity.spotId = spot.spotId;
        activity.spotName = spot.spotname;
        activity.titleView.setText(activity.spotName);
        activity.app.spotName = spot.spotname;
        activity.listView.setVisibility(View.GONE);
        activity.gridView.setVisibility(View.VISIBLE);
        activity.resetList();
        activity.loadData();
    }
}
