/*
 * Holds the download url given at construction. On a click the old package is deleted first, then
 * ACTION_VIEW on the parsed url hands it to whichever app handles it. The button index is ignored.
 */
package com.daltevik.waimaidan2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 现在升级：删除旧的安装包后打开下载地址
 */
final class UpgradeClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final String url;

    UpgradeClickListener(BaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity.deleteDownloadedApk();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
