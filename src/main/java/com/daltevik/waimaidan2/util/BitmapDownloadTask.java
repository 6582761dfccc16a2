/*
 * Downloads one image over HTTP on a background thread and passes it to a DownloadCallback.
 * onStart runs before the work, and onLoaded afterwards receives the bitmap, or null when anything
 * failed.
 */
package com.daltevik.waimaidan2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
	public DownloadCallback callback;
	private Context context;

	public BitmapDownloadTask(Context context, DownloadCallback callback) {
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		callback.onStart();
	}

	@Override
	protected final void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		callback.onLoaded(result);
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		try {
			ImageCache.invalidateOnHashChange(context, params[0].substring(params[0].lastIndexOf("?") + 1));
			URL myFileUrl = new URL(params[0]);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			try {
				conn.setRequestMethod("GET");  
				// Waits at most 5 seconds to connect.
				conn.setConnectTimeout(5000);
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} finally {
				conn.disconnect();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return bitmap;
	}

}
