/*
 * Opens a shop page with the extras a shop list entry carries. It checks the averaged review
 * grades, the progress bars derived from them, and that the head image is the one downloaded from
 * the test server. The test waits both for the review to arrive and for the image view to hold a
 * drawable that was not loaded from a resource.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;

import org.junit.Test;

public class ShopDetailActivityTest extends ServerBase {
    @Test
    public void showsScoreAndHeadImage() {
        // shop 102 as the server lists it; its reviews: speed 3 and 4, taste 4 and 3, volume 4 and 4
        Intent intent = new Intent().putExtra("shopId", "102").putExtra("shopName", "川味小馆")
                .putExtra("gift", 0).putExtra("have_coupon_code", 0).putExtra("remark", "午市晚市营业")
                .putExtra("shopHeadUrl", "http://127.0.0.1:" + server.getPort() + "/img/shop/102.m.jpg");
        ShopDetailActivity shop = start(ShopDetailActivity.class, intent);
        ImageView head = view(shop, R.id.iv_res_head);
        // Robolectric reports -1 from getCreatedFromResId for a drawable that was not loaded from
        // a resource, which here means the downloaded bitmap is shown.
        waitFor(() -> shop.review != null && shadowOf(head.getDrawable()).getCreatedFromResId() == -1);

        // Each grade is the mean of the two reviews, printed with one decimal: speed (3+4)/2 =
        // 3.5, taste (4+3)/2 = 3.5, volume (4+4)/2 = 4.0.
        assertEquals("3.5", ((TextView) view(shop, R.id.tv_grade_speed)).getText().toString());
        assertEquals("3.5", ((TextView) view(shop, R.id.tv_grade_taste)).getText().toString());
        assertEquals("4.0", ((TextView) view(shop, R.id.tv_grade_component)).getText().toString());
        // Each bar shows its grade times ten: 4.0 gives 40 and 3.5 gives 35.
        assertEquals(40, ((ProgressBar) view(shop, R.id.pb_component)).getProgress());
        assertEquals(35, ((ProgressBar) view(shop, R.id.pb_speed)).getProgress());
        // A gift value of 0 in the extras leaves the gift icon gone.
        assertEquals(View.GONE, view(shop, R.id.iv_gift).getVisibility());
        // the server's 64×64 placeholder, not the 24×24 default picture
        assertEquals(64, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }
}
