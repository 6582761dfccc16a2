package cn.jpush.android.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the JPush SDK's image download thread: loads the image at the url and hands it to
 * the card's UiHandler (message what = type, 0 icon / 1 big image).
 */
public class ImageLoadThread extends Thread {
	private final MessageCardView view;
	private final String url;
	private final int type;

	public ImageLoadThread(MessageCardView view, String url, int type) {
		this.view = view;
		this.url = url;
		this.type = type;
	}

	@Override
	public void run() {
		try (InputStream in = new URL(url).openStream()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				view.handler.obtainMessage(type, bitmap).sendToTarget();
			}
		} catch (IOException e) {
			// the card keeps its placeholder image
		}
	}
}
