/*
 * Shows an order's existing review in OrderCommentActivity. On success it hides the input, the
 * submit button, the bottom bar and the loading view. It shows the comment, or a placeholder when
 * the comment is empty, in wordCountText, and fixes the three ratings read-only from the map's
 * taste, speed and volume strings. Each failure state instead writes its own message into
 * loadingTip.
 */
package com.daltevik.waimaidan2.activity;

import android.text.TextUtils;
import android.view.View;

import java.util.Map;

final class CommentResultCallback implements ResultCallback {
    final OrderCommentActivity activity;

    CommentResultCallback(OrderCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        final Map map = (Map)result;
        switch (state) {
        case Success:
            activity.commentInput.setVisibility(View.GONE);
            activity.submitButton.setVisibility(View.GONE);
            activity.wordCountText.setVisibility(View.VISIBLE);
            activity.bottomBar.setVisibility(View.GONE);
            String comment = (String) map.get("evaluete");
            if (!TextUtils.isEmpty(comment)) {
                activity.wordCountText.setText(comment);
            } else {
                activity.wordCountText.setText("您没有评论内容");
            }
            activity.tasteRating.setEditable(false);
            activity.speedRating.setEditable(false);
            activity.weightRating.setEditable(false);
            // Each rating string must be an integer: "4" sets 4, while a missing key or "4.5"
            // throws NumberFormatException.
            activity.tasteRating.setRating(Integer.parseInt((String)map.get("taste")));
            activity.speedRating.setRating(Integer.parseInt((String)map.get("speed")));
            activity.weightRating.setRating(Integer.parseInt((String)map.get("volume")));
            activity.loadingView.setVisibility(View.GONE);
            break;
        // Any state without a case here leaves the screen unchanged.
        case ServerError:
            activity.loadingTip.setText("服务器正忙，请稍后重试");
            break;
        case NetworkNotAvailable:
            activity.loadingTip.setText("当前网络不可用");
            break;
        case ServerTimeout:
            activity.loadingTip.setText("连接服务器超时，请稍后重试");
            break;
        }
    }
}
