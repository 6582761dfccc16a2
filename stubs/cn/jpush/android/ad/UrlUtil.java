package cn.jpush.android.ad;

import android.webkit.URLUtil;

/**
 * Stand-in for the JPush SDK's url helper.
 */
public final class UrlUtil {
	/** Whether the url is an http or https address. */
	public static boolean isValidUrl(String url) {
		return URLUtil.isNetworkUrl(url);
	}
}
