package cn.jpush.android.ui;

import android.app.Activity;

/**
 * Stand-in for the JPush SDK's PushActivity, the screen that shows a rich push message.
 */
public class PushActivity extends Activity {
}
