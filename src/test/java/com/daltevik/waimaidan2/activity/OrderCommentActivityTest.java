/*
 * Covers OrderCommentActivity in both modes chosen by the "comment" extra: 0 opens an editable
 * review that is sent to the server, and 1 loads the stored review read-only. open() builds that
 * intent. tap() clicks the n-th star child of a MyRatingBar, with stars counted from 1.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.view.MyRatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderCommentActivityTest extends ServerBase {
    /** As OrderFormStatusActivity opens it: the order id and its isreview. */
    private static OrderCommentActivity open(int oid, int isreview) {
        return start(OrderCommentActivity.class, new Intent().putExtra("oid", oid).putExtra("comment", isreview));
    }

    private static void tap(MyRatingBar bar, int stars) {
        // Children index from 0, so 5 stars clicks child 4.
        bar.getChildAt(stars - 1).performClick();
    }

    @Test
    public void givesReview() {
        logIn();
        OrderCommentActivity a = open(1007, 0); // delivered, not yet reviewed
        tap(a.tasteRating, 5);
        tap(a.speedRating, 3);
        a.commentInput.setText("  粥很好喝 ");
        // The weight rating is still zero, so the submission is refused with a toast and the
        // screen stays open.
        a.submitButton.performClick();
        assertEquals("分量评分不能为零", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        tap(a.weightRating, 4);
        a.submitButton.performClick();
        // Once all three ratings are set, the submission runs asynchronously. The test expects the
        // points toast, RESULT_OK, and credits of 25, that is, the login's 20 plus the 5 in the
        // toast.
        waitFor(a::isFinishing);
        assertEquals("点评成功，获得5积分", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(25, a.app.userInfo.credits1);

        // the server kept it: the order now opens read-only with these ratings
        OrderCommentActivity read = open(1007, 1);
        waitFor(() -> read.loadingView.getVisibility() == View.GONE);
        // The comment was typed with surrounding spaces but is stored and shown trimmed.
        assertEquals("粥很好喝", read.wordCountText.getText().toString());
        assertEquals(4, read.weightRating.getRating());
    }

    @Test
    public void readsReview() {
        OrderCommentActivity a = open(1001, 1);
        waitFor(() -> a.loadingView.getVisibility() == View.GONE);
        assertEquals("面很筋道", a.wordCountText.getText().toString());
        assertEquals(5, a.tasteRating.getRating());
        assertEquals(4, a.speedRating.getRating());
        assertEquals(5, a.weightRating.getRating());
        assertEquals(View.GONE, a.submitButton.getVisibility());
        assertEquals(View.GONE, a.commentInput.getVisibility());
        // In read-only mode a star tap leaves the rating unchanged at 4.
        tap(a.speedRating, 1);
        assertEquals(4, a.speedRating.getRating());
    }
}
