/*
 * Posts form fields straight to the test server's app.php and passes the raw reply text to the
 * app's parsers. It checks that refusals come back as the server's msg, and that empty menu
 * categories and empty gift groups are dropped from the parsed lists.
 */
package com.daltevik.waimaidan2.parser;

import static org.junit.Assert.assertEquals;

import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.vo.CommonMenu;
import com.daltevik.waimaidan2.vo.Gifts;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class ParsersTest extends ServerBase {
    /** The server stand-in's whole answer to the given form fields. */
    private static String answer(String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/app.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void refusalsCarryTheServersMsg() throws IOException {
        // The order has no items and is refused; OrderFeedbackParser returns the message text
        // itself.
        assertEquals("购物车是空的", new OrderFeedbackParser().parse(answer("c=order&a=addOrder&shopid=101&spotid=1&uid=1&phone=1&address=a")));
        Map<String, String> credit = (Map<String, String>) new CreditParser().parse(answer("c=review&a=setReviewForOrder&oid=1001&uid=1&taste=5&speed=5&volume=5"));
        assertEquals("该订单现在不能点评", credit.get("msg"));
        assertEquals("0", credit.get("level")); // CommentSubmitCallback parses it
    }

    @Test
    public void emptyGroupsLeftOut() throws IOException {
        // a shop without set meals gets no set meal category
        List<CommonMenu> menu = (List<CommonMenu>) new MenuParser().parse(answer("c=shop&a=getShopElMenuByShopid&shopid=103"));
        // Only the 夜宵 category is left, so the parser drops the set meal category rather than
        // returning it empty.
        assertEquals(1, menu.size());
        assertEquals("夜宵", menu.get(0).getCatname());

        // a gift group without gifts is left out
        List<Gifts> gifts = (List<Gifts>) new GiftParser().parse(answer("c=gift&a=getListBySpotid&spotid=4"));
        assertEquals(1, gifts.size());
        assertEquals("饮料", gifts.get(0).typeName);
        // Spot 5 gives a list of size 0 rather than null, since size() is called on the result.
        assertEquals(0, ((List<?>) new GiftParser().parse(answer("c=gift&a=getListBySpotid&spotid=5"))).size());
    }
}
