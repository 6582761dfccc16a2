package com.daltevik.waimaidan2.activity;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Debug server list of HomeActivity: items 0 to 3 store their host as the "debug_host"
 * preference, which HttpRequestImpl reads while DebugConfig is enabled. The last item is a note.
 */
final class ServerSelectListener implements DialogInterface.OnClickListener {
    private static final String[] HOSTS = { "http://192.168.1.48/", "http://192.168.1.201/",
            "http://food-order.example/", "http://www.shop.example/" };

    final HomeActivity activity;

    ServerSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which < HOSTS.length) {
            activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putString("debug_host", HOSTS[which]).commit();
            HomeActivity.showRestartDialog(activity);
        }
    }
}
