package com.daltevik.waimaidan2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltevik.waimaidan2.util.DebugConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The start: runs the app in its host, Robolectric, as Android would. Robolectric has created the
 * manifest's application (WaimaiApplication); this starts the shop server stand-in, gives the host a
 * location, points the app at the server through its debug setting, starts the launcher activity,
 * lets its requests finish and prints what the home screen shows.
 * Run with: mvn -B -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9835);
        location.setLongitude(116.3165);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        DebugConfig.enabled = true;
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("debug_host", "http://127.0.0.1:" + server.getPort() + "/").commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("== " + home.getClass().getSimpleName() + " (server at http://127.0.0.1:"
                + server.getPort() + "/) ==");
        print(home.getWindow().getDecorView(), "");
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText())
                : view instanceof ViewPager ? ((ViewPager) view).getAdapter().getCount() + " ad pages"
                : view.getContentDescription() != null ? "[" + view.getContentDescription() + "]" : "";
        if (view.getId() != View.NO_ID || !text.isEmpty()) {
            String name = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + " " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
