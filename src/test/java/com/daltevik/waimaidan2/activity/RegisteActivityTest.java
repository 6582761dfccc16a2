/*
 * Opens RegisteActivity from LoginActivity's title button and tries three registrations. A
 * malformed email is refused on the device, a taken email is refused by the server, and a new one
 * succeeds. Success stores the user, saves it to the "config" preferences, finishes the login
 * screen through a broadcast and goes on to the activity named by "next_activity_class".
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisteActivityTest extends ServerBase {
    /**
     * Each call fills both fields and presses ll_complete, so each call is a full submission.
     */
    private static void fill(RegisteActivity screen, String email, String password) {
        ((EditText) view(screen, R.id.et_email)).setText(email);
        ((EditText) view(screen, R.id.et_pwd)).setText(password);
        view(screen, R.id.ll_complete).performClick();
    }

    @Test
    public void registersNewAccountButRefusesBadOrTakenEmail() {
        // opened from the login screen's title button, as a login for ProfileActivity
        LoginActivity login = start(LoginActivity.class,
                new Intent().putExtra("next_activity_class", ProfileActivity.class));
        login.rightButton.performClick();
        RegisteActivity screen = start(RegisteActivity.class, next(login));

        fill(screen, "new.example.com", "abcd");
        // An email without an @ is refused before any request, so the toast is there at once
        // without waitFor.
        assertEquals("邮箱格式不合法", ShadowToast.getTextOfLatestToast());
        fill(screen, "demo@example.com", "abcd");
        // The taken-email answer comes from the server asynchronously.
        waitFor(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration stores no user and leaves the login screen open.
        assertNull(app().userInfo);
        assertFalse(login.isFinishing());

        ((EditText) view(screen, R.id.et_phone)).setText("13912345678");
        fill(screen, "new@example.com", "abcd");
        waitFor(() -> app().userInfo != null);
        assertEquals("new@example.com", app().userInfo.email);
        assertEquals("abcd", app().userInfo.password);
        assertTrue(app().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("waimai_user_main", "").contains("new@example.com"));
        waitFor(login::isFinishing); // the "finish" broadcast
        // The screen goes on to ProfileActivity, the class the login screen received in its extra.
        assertEquals(ProfileActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
