package cn.jpush.android.ad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the JPush SDK's main-thread handler of a message card: shows a downloaded image
 * (what 0 the icon, 1 the big image).
 */
public class UiHandler extends Handler {
	private final MessageCardView view;

	public UiHandler(MessageCardView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		Bitmap bitmap = (Bitmap) msg.obj;
		if (msg.what == 0) {
			view.iconView.setImageBitmap(bitmap);
		} else {
			view.bigImageView.setImageBitmap(bitmap);
		}
	}
}
