/*
 * Drives MainActivity against the local server from ServerBase, starting it with spot 1 and a
 * two-spot list, then checking paging, shop clicks and switching spots. The helpers build Spot
 * values and find a shop's row by its id. The test reads and steers the activity through its
 * package-visible fields (page, loading, lastPageReached, restaurants), so renaming any of them
 * breaks it.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.vo.Spot;
import com.daltevik.waimaidan2.vo.Summary_restaurant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class MainActivityTest extends ServerBase {
    /**
     * Builds a Spot with shopnum fixed at "3"; only the id, name and distance vary between spots.
     */
    private static Spot spot(String id, String name, String distance) {
        Spot spot = new Spot();
        spot.spotId = id;
        spot.spotname = name;
        spot.shopnum = "3";
        spot.distance = distance;
        return spot;
    }

    /**
     * A linear search over restaurants by product id. Throwing AssertionError with the id fails
     * the test and names the missing shop, so a bare call also works as an existence check, as the
     * last line of the test does.
     */
    private static int position(MainActivity screen, String shopId) {
        for (int i = 0; i < screen.restaurants.size(); i++) {
            if (shopId.equals(screen.restaurants.get(i).getProductID())) {
                return i;
            }
        }
        throw new AssertionError(shopId);
    }

    @Test
    public void listsShopsOfSpotPagesAndSwitchesSpot() {
        ArrayList<Spot> spots = new ArrayList<Spot>();
        spots.add(spot("1", "中关村大街", "680"));
        spots.add(spot("2", "海淀黄庄", "750"));
        Intent intent = new Intent().putExtra("spotId", "1").putExtra("spotname", "中关村大街")
                .putExtra("listSpot", spots);
        MainActivity screen = start(MainActivity.class, intent);
        // The first page loads asynchronously. Polling until the adapter exists keeps the title
        // and count assertions from running against an empty grid.
        waitFor(() -> screen.restaurantAdapter != null);
        assertEquals("中关村大街", screen.titleView.getText().toString());
        assertEquals(3, screen.gridView.getAdapter().getCount());

        // a short first page is the last: an idle scroll at the last row asks for nothing more
        screen.gridView.layout(0, 0, 480, 4000);
        assertEquals(2, screen.gridView.getLastVisiblePosition());
        screen.onScrollStateChanged(screen.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, screen.page);
        // had it been full, page 2 is asked for; it is empty, which ends the paging
        screen.lastPageReached = false;
        screen.onScrollStateChanged(screen.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> !screen.loading);
        assertEquals(2, screen.page);
        assertTrue(screen.lastPageReached);
        assertEquals("当前餐厅已全部加载完毕啦", ShadowToast.getTextOfLatestToast());
        assertEquals(3, screen.restaurants.size());

        // shop 103 has no opening hours; shop 101 is open all day
        screen.gridView.performItemClick(null, position(screen, "103"), 0);
        assertEquals("该店铺已打烊", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
        int open = position(screen, "101");
        Summary_restaurant shop = screen.restaurants.get(open);
        screen.gridView.performItemClick(null, open, 0);
        Intent menu = next(screen);
        assertEquals(MenuDetailActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("101", menu.getStringExtra("shopId"));
        assertEquals("1", menu.getStringExtra("spotId"));
        assertEquals(shop.getStartprice(), menu.getStringExtra("startprice"));

        // another spot from the title's spot list
        screen.rightButton.performClick();
        assertEquals(View.VISIBLE, screen.listView.getVisibility());
        // Position 1 of the spot list is the second spot. Choosing it is expected to retitle the
        // screen, hide the list, show the grid and reload from page 1.
        screen.listView.performItemClick(null, 1, 1);
        assertEquals("海淀黄庄", screen.titleView.getText().toString());
        waitFor(() -> !screen.loading);
        assertEquals(View.GONE, screen.listView.getVisibility());
        assertEquals(View.VISIBLE, screen.gridView.getVisibility());
        assertEquals(1, screen.page);
        assertEquals(2, screen.restaurants.size()); // shops 101 and 104
        assertEquals(2, screen.gridView.getAdapter().getCount());
        position(screen, "104");
    }
}
