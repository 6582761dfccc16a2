package com.daltevik.waimaidan2.activity;

import android.widget.Toast;

import com.daltevik.waimaidan2.util.AppUtils;

import java.util.Map;

/**
 * 点评提交回调: the order's notification is marked invalid, the user's new level and credits are
 * kept, the server's credit message is shown, and the comment screen returns RESULT_OK.
 */
final class CommentSubmitCallback implements ResultCallback {
    final CommentSubmitListener listener;

    CommentSubmitCallback(CommentSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        OrderCommentActivity activity = listener.activity;
        if (state != RequestState.Success) {
            AppUtils.showToast(activity, state.toString(), Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> credit = (Map<String, String>) result;
        OrderCommentActivity.addInvalidNotificationId(activity, activity.getIntent().getIntExtra("oid", 0));
        activity.app.userInfo.level = Integer.parseInt(credit.get("level"));
        activity.app.userInfo.credits1 = Integer.parseInt(credit.get("credits1"));
        AppUtils.showToast(activity, credit.get("msg"), Toast.LENGTH_LONG);
        activity.setResult(OrderCommentActivity.RESULT_OK);
        activity.finish();
    }
}
