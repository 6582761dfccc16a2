/*
 * Submits a review for the order shown in OrderCommentActivity. It reads the trimmed comment and
 * the taste, speed and weight ratings. Only when isRatingValid accepts all three does it send a
 * review request, whose reply goes to CommentSubmitCallback.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;

import com.daltevik.waimaidan2.parser.CreditParser;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;

final class CommentSubmitListener implements View.OnClickListener {
    final OrderCommentActivity activity;

    CommentSubmitListener(OrderCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final String comment = activity.commentInput.getText().toString().trim();
        final int taste = activity.tasteRating.getRating();
        final int speed = activity.speedRating.getRating();
        final int weight = activity.weightRating.getRating();
        // Evaluation stops at the first rating that is rejected, and then nothing is sent.
        if (OrderCommentActivity.isRatingValid(activity, taste, "味道") && OrderCommentActivity.isRatingValid(activity, speed, "速度")
                && OrderCommentActivity.isRatingValid(activity, weight, "分量")) {
            final CreditParser parser = new CreditParser();
            final HttpRequestImpl request = new HttpRequestImpl(activity, parser);
            // oid comes from the launching intent and defaults to 0 when it is absent. The weight
            // rating is sent under the key volume and the comment under evaluete, the same keys
            // that CommentResultCallback reads back.
            request.addParam("c", "review").addParam("a", "setReviewForOrder")
                    .addParam("oid", "" + activity.getIntent().getIntExtra("oid", 0))
                    .addParam("taste", String.valueOf(taste)).addParam("speed", String.valueOf(speed))
                    .addParam("volume", String.valueOf(weight))
                    .addParam("uid", activity.app.userInfo.uid).addParam("evaluete", comment);
            activity.requestData(request, true, new CommentSubmitCallback(this));
        }
    }
}
