package cn.jpush.android.ui;

import android.webkit.WebViewClient;

import cn.jpush.android.ad.ActionCallback;

/**
 * Stand-in for the JPush SDK's WebViewClient of the message card's web page.
 */
public class WebPageClient extends WebViewClient {
	private final ActionCallback callback;

	public WebPageClient(ActionCallback callback) {
		this.callback = callback;
	}
}
