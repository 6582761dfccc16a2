/*
 * Downloads an image for a list row in the background and stores it in ImageCache. It shows the
 * image only if the ImageView still belongs to the same row. The view's tag must hold the row
 * position as integer text, or the check throws.
 */
package com.daltevik.waimaidan2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageViewLoadTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView;
	private int position;
	private Context context;

	public ImageViewLoadTask(ImageView imageView, int position) {
		this.imageView = imageView;
		this.context = imageView.getContext();
		this.position = position;
	}

	@Override
	protected final void onPostExecute(Bitmap result) {
		if (result != null && imageView != null) {
			// A recycled row may have been reassigned meanwhile; comparing its tag with the stored
			// position drops a stale image.
			int tagIndex = Integer.parseInt(imageView.getTag().toString());
			if (this.position == tagIndex) {
				imageView.setImageBitmap(result);
			}
		}
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		try {
			String url = params[0];
			ImageCache.invalidateOnHashChange(context, url.substring(url.lastIndexOf("?") + 1));
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			try {
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5000);
				InputStream is = conn.getInputStream();
				// Bodies over 102400 bytes are skipped; an unknown length reports -1 and is still
				// decoded.
				if (conn.getContentLength() > 100 * 1024) {
					is.close();
				} else {
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
					if (bitmap != null) {
						ImageCache.saveBitmap(url, bitmap);
					}
				}
			} finally {
				conn.disconnect();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any throw, including one from saving to the cache, ends in null, so nothing is
			// shown.
			bitmap = null;
		}
		return bitmap;
	}

}
