package cn.jpush.android.api;

import android.app.ListActivity;

/**
 * Stand-in for the JPush SDK's InstrumentedListActivity, the list activity base class the SDK looks for.
 */
public class InstrumentedListActivity extends ListActivity {
}
