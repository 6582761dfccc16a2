/*
 * Loads the shop's header image in MenuDetailActivity. A default picture is shown when the
 * download starts. A non-null result replaces it and is saved as JPEG bytes in the image cache
 * under a hashed name of shopHeadUrl. A null result leaves the default picture, and any failure
 * while setting or saving is printed.
 */
package com.daltevik.waimaidan2.activity;

import android.graphics.Bitmap;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.util.DownloadCallback;
import com.daltevik.waimaidan2.util.ImageCache;

final class MenuImageCallback implements DownloadCallback {
    final MenuDetailActivity activity;

    MenuImageCallback(MenuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.shopHeadImage.setImageResource(R.drawable.bg_pic_default);
    }

    @Override
    public final void onLoaded(Bitmap result) {
        if (result != null) {
            try {
                activity.shopHeadImage.setImageBitmap(result);
                ImageCache.saveBytes(ImageCache.getCacheDir().concat(ImageCache.toHashedName(activity.shopHeadUrl)), ImageCache.compressToJpeg(result));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
