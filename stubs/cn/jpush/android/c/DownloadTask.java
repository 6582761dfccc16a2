package cn.jpush.android.c;

/**
 * Stand-in for the JPush SDK's (obfuscated) download task started by
 * HttpHelper.httpGetAsync(url, tag, callback): fetches the url through HttpHelper and reports the
 * result to the callback.
 */
public final class DownloadTask implements Runnable {
	private final String url;
	private final String tag;
	private final DownloadCallback callback;

	public DownloadTask(String url, String tag, DownloadCallback callback) {
		this.url = url;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void run() {
		String result = HttpHelper.httpGet(url, 5, 2000L);
		callback.onResult(!HttpHelper.isFailure(result), result);
	}
}
