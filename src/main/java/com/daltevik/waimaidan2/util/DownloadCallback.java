package com.daltevik.waimaidan2.util;

import android.graphics.Bitmap;

/**
 * Receives BitmapDownloadTask's start notice, then its result, null on failure.
 */
public interface DownloadCallback {
	void onLoaded(Bitmap result);
	void onStart();
}
