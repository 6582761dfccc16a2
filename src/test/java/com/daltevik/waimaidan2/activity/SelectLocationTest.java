/*
 * Checks the spot picker end to end. A simulated GPS fix gives a list of nearby spots. A keyword
 * search from the header's dialog then replaces that list. Tapping the result opens MainActivity
 * with that spot's extras and stores its name in the app. Each step waits on the activity's own
 * fields because the results come in after the calls return.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.vo.Spot;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

public class SelectLocationTest extends ServerBase {
    @Test
    public void findsSpotsNearbyAndByKeyword() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.98);
        here.setLongitude(116.31);
        // The fix is fed to the shadow LocationManager before the activity starts, so the first
        // nearby lookup already sees it.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(here);

        SelectLocationAcitivity screen = start(SelectLocationAcitivity.class, null);
        waitFor(() -> screen.spots != null);
        // spots within 5 km, nearest first; the far spot 5 (北京西站) is not among them
        assertEquals(4, screen.spots.size());
        assertEquals("中关村大街", screen.spots.get(0).spotname);
        assertEquals(5, screen.listView.getAdapter().getCount()); // with the header row

        // the header opens the search box, whose keyword finds the far spot
        screen.findViewById(R.id.search_text).performClick();
        // Advances the main looper's clock by one second, so work the click scheduled within that
        // time runs before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> screen.locationDialog.isShowing());
        screen.searchInput.setText("西站");
        screen.locationDialog.findViewById(R.id.ib_search).performClick();
        waitFor(() -> screen.spots.size() == 1);
        assertEquals("北京西站", screen.spots.get(0).spotname);

        ListView list = screen.listView;
        // Position 1 is the first result row, because position 0 is the header row counted in the
        // adapter above; here that row is the single 北京西站 result.
        list.performItemClick(null, 1, 1);
        Intent intent = next(screen);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("spotId"));
        assertEquals("北京西站", intent.getStringExtra("spotname"));
        assertEquals(1, ((ArrayList<Spot>) intent.getSerializableExtra("listSpot")).size());
        assertEquals("北京西站", app().locationName);
    }
}
