/*
 * Finishes the activity given to the constructor on any broadcast it receives, whatever the intent
 * holds; the filter used at registration decides which broadcasts arrive.
 */
package com.daltevik.waimaidan2.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时关闭所属的页面
 */
public class FinishReceiver extends BroadcastReceiver {
	private final Activity activity;

	public FinishReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
