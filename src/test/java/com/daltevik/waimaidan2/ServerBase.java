/*
 * Base class for Robolectric screen tests that run against a shop server. The server is started
 * once per test class and its port is read back with getPort. Before each test, debug mode is
 * turned on and that server's base url is written as debug_host in the config preferences. Helpers
 * store a logged-in user, query the server directly, start activities and read their started
 * intents. waitFor runs the main looper while the app's requests finish on other threads.
 */
package com.daltevik.waimaidan2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.daltevik.waimaidan2.application.WaimaiApplication;
import com.daltevik.waimaidan2.util.DebugConfig;
import com.daltevik.waimaidan2.vo.UserInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.ShopServer;

/** Screens under Robolectric, talking to the shop server stand-in started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() {
        // One server is shared by every test in the class and stopped after the last one.
        server = ShopServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Uses commit, not apply, so the host is written synchronously before the screen under
        // test starts and reads it.
        DebugConfig.enabled = true;
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("debug_host", "http://127.0.0.1:" + server.getPort() + "/").commit();
    }

    protected static WaimaiApplication app() {
        return (WaimaiApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: the requests run on their own threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds with an AssertionError. Each round runs the pending
        // main-looper tasks, then sleeps 10 ms so the request threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the demo account as LoginActivity does after a login. */
    protected static UserInfo logIn() {
        UserInfo user = new UserInfo();
        user.uid = "1";
        user.email = "demo@example.com";
        user.password = "123456";
        app().userInfo = user;
        // The JSON copy under waimai_user_main is what a started home screen reads back, as
        // HomeActivityTest relies on.
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("waimai_user_main", JSON.toJSONString(user)).commit();
        return user;
    }

    /** Asks the server stand-in directly (form fields such as "c=member&a=getAddress&uid=1"): its answer's data. */
    protected static Object ask(String form) throws IOException {
        // Posts the form as the request body to the api path, then returns only the reply's data
        // member, for example a JSONObject for a single order.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/app.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data");
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A given intent is retargeted at the class and keeps its extras; null gives a plain
        // intent. setup drives the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent == null ? new Intent(app(), type) : intent.setClass(app(), type));
        return controller.setup().get();
    }

    protected static Intent next(Activity activity) {
        // Pops the next recorded start request, so each call returns the following one, or null
        // when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }
}
