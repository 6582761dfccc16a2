package com.daltevik.waimaidan2.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void formatsPrices() {
        assertEquals("18", AppUtils.formatNumber(18f));
        assertEquals("0", AppUtils.formatNumber(0f)); // an empty cart
        assertEquals("12.50", AppUtils.formatNumber(12.5f));
    }
}
