/*
 * Exercises the home screen against the test server. The ad pager gets one page per fetched image
 * url. A user saved by logIn is logged in again on start and saved back with the server's profile.
 * A back press only leaves when a second one follows within two seconds. The cart button either
 * shows the empty-cart tip, warns that the saved shop is closed, or opens the cart screen.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.vo.OrderItem;
import com.daltevik.waimaidan2.vo.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class HomeActivityTest extends ServerBase {
    @Test
    public void showsAds() {
        HomeActivity home = start(HomeActivity.class, null);
        // Ads arrive on another thread, so the test waits for the url array before checking the
        // pager.
        waitFor(() -> home.advUrls != null);
        assertNotNull(home.advPager.getAdapter());
        assertEquals(home.advUrls.length, home.advPager.getAdapter().getCount());
    }

    @Test
    public void logsSavedUserInAgain() {
        logIn();
        start(HomeActivity.class, null);
        // The saved user has no username, so a non-null one shows the server's answer has been
        // handled.
        waitFor(() -> app().userInfo.username != null);
        assertEquals("demo", app().userInfo.username);
        assertEquals(20, app().userInfo.credits1);
        // The stored copy now holds the server's username and still the password that logIn saved.
        UserInfo saved = JSON.parseObject(app().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("waimai_user_main", null), UserInfo.class);
        assertEquals("demo", saved.username);
        assertEquals("123456", saved.password);
    }

    @Test
    public void backTwiceLeaves() {
        HomeActivity home = start(HomeActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows a toast.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // two seconds later the first press has expired
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        // A press right after the previous one finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void cartButtonOpensSavedCartOfOpenShop() {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.btn_home_shop_cart).performClick();
        // With no cart in preferences, a tip dialog shows the empty-cart text.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("您的购物小车为空哦",
                ((TextView) tip.findViewById(R.id.tv_loading_tip)).getText().toString());

        // shop 103 has no opening hours, shop 101 is open all day
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("listOrderItem", JSON.toJSONString(List.of(new OrderItem())))
                .putString("shopId", "103").commit();
        // A one-item cart for a shop with no opening hours gives the closed toast once the server
        // answers.
        home.findViewById(R.id.btn_home_shop_cart).performClick();
        waitFor(() -> "该店铺已打烊".equals(ShadowToast.getTextOfLatestToast()));
        // The same cart, now for shop 101, leads to the cart screen.
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("shopId", "101").commit();
        home.findViewById(R.id.btn_home_shop_cart).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = next(home);
        assertEquals(ShopCarActivity.class.getName(), intent.getComponent().getClassName());
    }
}
