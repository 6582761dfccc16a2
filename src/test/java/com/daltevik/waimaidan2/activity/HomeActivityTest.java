package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.daltevik.waimaidan2.ServerBase;

import org.junit.Test;

public class HomeActivityTest extends ServerBase {
    @Test
    public void showsAds() {
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(() -> home.advUrls != null);
        assertNotNull(home.advPager.getAdapter());
        assertEquals(home.advUrls.length, home.advPager.getAdapter().getCount());
    }
}
