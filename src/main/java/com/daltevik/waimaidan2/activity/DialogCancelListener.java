/*
 * Forwards the cancel of a dialog to BaseActivity's static markCancelled, for the activity given
 * at construction. The dialog argument is not used.
 */
package com.daltevik.waimaidan2.activity;

import android.content.DialogInterface;

/**
 * 取消加载框时标记请求已取消
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    DialogCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        BaseActivity.markCancelled(activity);
    }
}
