/*
 * Download callback for the shop head picture on ShopDetailActivity. onStart puts the default
 * picture in place, and onLoaded swaps in the bitmap and writes it to the image cache. A null
 * bitmap leaves the default picture showing.
 */
package com.daltevik.waimaidan2.activity;

import android.graphics.Bitmap;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.util.DownloadCallback;
import com.daltevik.waimaidan2.util.ImageCache;

final class ShopHeadLoadCallback implements DownloadCallback {
    final ShopDetailActivity activity;

    ShopHeadLoadCallback(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // Shows the default picture while the download runs.
        activity.headImage.setImageResource(R.drawable.bg_pic_default);
    }

    @Override
    public final void onLoaded(Bitmap result) {
        if (result != null) {
            try {
                activity.headImage.setImageBitmap(result);
                // Cached as JPEG under the hashed URL, where initViews looks first.
                ImageCache.saveBytes(ImageCache.getCacheDir().concat(ImageCache.toHashedName(activity.shopHeadUrl)), ImageCache.compressToJpeg(result));
            } catch (Throwable e) {
                // Any Throwable from showing or caching is only printed, and the view keeps
                // whatever image it already has.
                e.printStackTrace();
            }
        }
    }
}
