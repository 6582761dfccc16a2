package com.daltevik.waimaidan2.activity;

import android.view.View;

/**
 * Search button of the top search dialog: closes the dialog and searches spots by the keyword.
 * An empty keyword searches around the position only.
 */
final class SearchClickListener implements View.OnClickListener {
    final SelectLocationAcitivity activity;

    SearchClickListener(SelectLocationAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.locationDialog.dismiss();
        activity.searchSpots("正在搜索...", activity.searchInput.getText().toString().trim());
    }
}
