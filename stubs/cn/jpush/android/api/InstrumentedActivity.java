package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the JPush SDK's InstrumentedActivity, the activity base class the SDK looks for.
 */
public class InstrumentedActivity extends Activity {
}
