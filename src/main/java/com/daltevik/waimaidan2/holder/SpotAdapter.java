/*
 * Feeds a list view with one row per Spot from the list given to the constructor. getCount and
 * getItem read that list directly. getView reuses the passed row or inflates item_spot, then fills
 * three text views from the Spot at that position.
 */
package com.daltevik.waimaidan2.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.vo.Spot;

import java.util.List;

/**
 * Rows of delivery spots: name, number of shops and distance in metres.
 */
public final class SpotAdapter extends BaseAdapter {
    private Context context;
    private List<Spot> spots;

    public SpotAdapter(Context context, List<Spot> spots) {
        this.context = context;
        this.spots = spots;
    }

    @Override
    public final int getCount() {
        return spots.size();
    }

    @Override
    public final Object getItem(int position) {
        return spots.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so ids follow the row order and do not stay with a spot
        // when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is kept as it is, which is safe because all three text views are
        // overwritten below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_spot, null);
        }
        // Shop count and distance get the suffixes 家餐厅 (restaurants) and 米 (metres) by string
        // concatenation, so 12 and 350 show as 12家餐厅 and 350米.
        Spot spot = spots.get(position);
        ((TextView) convertView.findViewById(R.id.tv_spot_name)).setText(spot.spotname);
        ((TextView) convertView.findViewById(R.id.tv_spot_shopnum)).setText(spot.shopnum + "家餐厅");
        ((TextView) convertView.findViewById(R.id.tv_spot_distance)).setText(spot.distance + "米");
        return convertView;
    }
}
