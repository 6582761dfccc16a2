/*
 * Exercises the settings screen. The push toggle must write the messagePush preference and stop or
 * resume push through JPushInterface in the same step. The version check must answer with a toast
 * or with an update dialog, depending on how the installed versionCode compares with the server's.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class SettingActivityTest extends ServerBase {
    /**
     * Reads the stub JPushInterface's private static flag by reflection, since it has no getter;
     * stopPush sets it true and resumePush sets it false.
     */
    private static boolean pushStopped() throws Exception {
        Field field = JPushInterface.class.getDeclaredField("pushStopped");
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    /**
     * Defaults to true, so a missing key counts as push switched on, which matches the toggle
     * being checked on the first start.
     */
    private static boolean messagePush() {
        return app().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("messagePush", true);
    }

    @Test
    public void switchesPushOffAndOn() throws Exception {
        SettingActivity screen = start(SettingActivity.class, null);
        ToggleButton toggle = view(screen, R.id.tb_push_setting);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(messagePush());
        assertTrue(pushStopped());
        toggle.performClick();
        assertTrue(messagePush());
        assertFalse(pushStopped());

        // the setting is kept for the next visit
        toggle.performClick();
        // A new SettingActivity must read back the false saved by the third click and show the
        // toggle unchecked.
        assertFalse(((ToggleButton) view(start(SettingActivity.class, null), R.id.tb_push_setting)).isChecked());
    }

    @Test
    public void checksForNewVersion() {
        SettingActivity screen = start(SettingActivity.class, null);
        // the server offers version 1; the app is 20
        view(screen, R.id.v_check_new_version).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // an installed version older than the server's
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
        view(screen, R.id.v_check_new_version).performClick();
        // the progress dialog is an AlertDialog too
        waitFor(() -> "有新版本可用".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了已知问题\n优化订单页面", shadowOf(dialog).getMessage().toString());
    }
}
