package com.daltevik.waimaidan2.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltevik.waimaidan2.util.BitmapDownloadTask;
import com.daltevik.waimaidan2.util.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the home ad pager with one image per ad url, then starts paging it every 3 s. An image is
 * taken from the cache, or downloaded and cached.
 */
final class AdvCallback implements ResultCallback<String[]> {
    final HomeActivity activity;

    AdvCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String[] urls, RequestState state) {
        // A failure or no ads leaves the pager empty and advUrls null, so nothing pages.
        if (state != RequestState.Success || urls == null || urls.length == 0) {
            return;
        }
        activity.advUrls = urls;
        List<ImageView> views = new ArrayList<ImageView>();
        for (String url : urls) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap bitmap = HomeActivity.loadCachedBitmap(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                new BitmapDownloadTask(activity, new AdvImageCallback(imageView, url)).execute(url);
            }
            views.add(imageView);
        }
        activity.advPager.setAdapter(new AdvPagerAdapter(views));
        // HomeActivity.onTouch pauses the paging while the pager is touched.
        activity.advPager.setOnTouchListener(activity);
        activity.advHandler.removeMessages(0);
        activity.advHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /** Shows a downloaded ad image and caches it under the url. */
    static final class AdvImageCallback implements DownloadCallback {
        final ImageView imageView;
        final String url;

        AdvImageCallback(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        public final void onStart() {
        }

        @Override
        public final void onLoaded(Bitmap result) {
            if (result != null) {
                imageView.setImageBitmap(result);
                HomeActivity.saveCachedBitmap(url, result);
            }
        }
    }

    /** One page per ad image. */
    static final class AdvPagerAdapter extends PagerAdapter {
        final List<ImageView> views;

        AdvPagerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            ImageView view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
