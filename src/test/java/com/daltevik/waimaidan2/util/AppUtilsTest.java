/*
 * Checks two AppUtils helpers: price formatting, which drops a zero fraction but otherwise keeps
 * two decimals, and the key-XOR encoding wrapped in Base64, compared byte for byte.
 */
package com.daltevik.waimaidan2.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void formatsPrices() {
        assertEquals("18", AppUtils.formatNumber(18f));
        assertEquals("0", AppUtils.formatNumber(0f)); // an empty cart
        assertEquals("12.50", AppUtils.formatNumber(12.5f));
    }

    @Test
    public void xorEncodesEveryByteOfAChineseMessage() {
        String message = "海淀区|5";
        byte[] coded = Base64.getDecoder().decode(AppUtils.xorEncodeBase64(message, "key"));
        byte[] plain = message.getBytes();
        // The encoding must keep the byte count, so each multi-byte Chinese character is XORed
        // byte by byte rather than per character.
        assertEquals(plain.length, coded.length);
        for (int i = 0; i < plain.length; i++) {
            // The key cycles over its three characters, so for example byte 3 is paired with 'k'
            // again.
            assertEquals(plain[i], (byte) (coded[i] ^ "key".charAt(i % 3)));
        }
    }
}
