package cn.jpush.android.ui;

import android.content.Context;

import cn.jpush.android.ad.ActionCallback;

/**
 * Stand-in for the JPush SDK's JavaScript interface of the message card's web page.
 */
public class WebJsBridge {
	private final Context context;
	private final ActionCallback callback;

	public WebJsBridge(Context context, ActionCallback callback) {
		this.context = context;
		this.callback = callback;
	}
}
