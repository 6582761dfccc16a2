/*
 * Places a simulated GPS fix near spot 1, logs in, and starts HomeActivity, which logs the saved
 * user in again and picks the nearest spot. It then opens ProfileActivity through the home profile
 * button and checks each field drawn from the user and location.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;

import org.junit.Test;

public class ProfileActivityTest extends ServerBase {
    private static String text(ProfileActivity screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    @Test
    public void showsLoggedInUser() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.98);
        here.setLongitude(116.31);
        // The fix must exist before HomeActivity starts, since the location name shown on the
        // profile comes from it.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(here);
        logIn();
        // home logs the saved user in again and takes the nearest spot as the location
        HomeActivity home = start(HomeActivity.class, null);
        // The user and the location name are set asynchronously, so the test waits for both before
        // opening the profile.
        waitFor(() -> app().userInfo.username != null && app().locationName != null);
        home.findViewById(R.id.btn_home_profile).performClick();
        ProfileActivity screen = start(ProfileActivity.class, next(home));

        assertEquals("demo@example.com", text(screen, R.id.tv_email));
        assertEquals("demo", text(screen, R.id.tv_username));
        assertEquals("中关村大街", text(screen, R.id.tv_location));
        assertEquals("我的等级：LV1", text(screen, R.id.tv_rank));
        assertEquals("我的积分：20", text(screen, R.id.tv_score));
        // The order, address and favourite counts come from the logged-in user, matching the 16
        // orders and 3 addresses the other tests use.
        assertEquals("16", text(screen, R.id.tv_order_num));
        assertEquals("3", text(screen, R.id.tv_address_num));
        assertEquals("0", text(screen, R.id.tv_fav_num));
    }
}
