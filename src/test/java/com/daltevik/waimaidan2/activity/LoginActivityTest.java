/*
 * Checks the login screen against the test server. A wrong password shows an error toast, sets no
 * user and keeps the screen open. The right password stores the user in the application and in
 * preferences, starts the screen named in next_activity_class, and finishes the login screen.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.vo.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerBase {
    @Test
    public void logsInDemoAccountAfterWrongPassword() {
        // as HomeActivity opens a page that needs a login
        LoginActivity login = start(LoginActivity.class,
                new Intent().putExtra("next_activity_class", ProfileActivity.class));
        ((EditText) view(login, R.id.et_email)).setText("demo@example.com");
        ((EditText) view(login, R.id.et_pwd)).setText("654321");
        view(login, R.id.ll_login).performClick();
        // Any toast shows that the failed request has returned.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(app().userInfo);
        assertFalse(login.isFinishing());

        ((EditText) view(login, R.id.et_pwd)).setText("123456");
        view(login, R.id.ll_login).performClick();
        // The application's user turns non-null once the successful answer is handled.
        waitFor(() -> app().userInfo != null);
        assertEquals("1", app().userInfo.uid);
        assertEquals("demo", app().userInfo.username);
        UserInfo saved = JSON.parseObject(app().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("waimai_user_main", null), UserInfo.class);
        assertEquals("demo@example.com", saved.email);
        assertEquals("123456", saved.password);
        // The class passed as next_activity_class in the starting intent decides which screen
        // opens after login.
        assertEquals(ProfileActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
