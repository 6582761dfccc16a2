/*
 * Shows a shop's detail page. The name, coupon and gift badges, header image URL and remark come
 * from the launching intent, while review scores are requested by shop id. initLayout reads the
 * extras, initViews fills the views from them, and loadData sends the review request, which
 * reviewCallback handles. The header image is taken from the disk cache when a bitmap loads from
 * it and is downloaded otherwise. Back and the title back button set an OK result and close with a
 * right slide, while tapping the title area closes without either.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.util.BitmapDownloadTask;
import com.daltevik.waimaidan2.util.ImageCache;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

	private String shopName;
	private LinearLayout titleLayout;
	private ImageView couponIcon, giftIcon;
	String shopHeadUrl;
	ImageView headImage;
	private TextView shopNameView;
	TextView tasteGradeView;
	TextView speedGradeView;
	TextView componentGradeView;
	private TextView remarkView;
	ProgressBar tasteBar, speedBar, componentBar;
	private String remark;
	ShopScore review;
	private int gift;
	private int haveCouponCode;
	private String shopId;

	@Override
	protected final void initViews() {

		headImage = (ImageView) findViewById(R.id.iv_res_head);

		couponIcon = (ImageView) findViewById(R.id.iv_coupon);
		giftIcon = (ImageView) findViewById(R.id.iv_gift);
		shopNameView = (TextView) findViewById(R.id.tv_shopname);
		speedGradeView = (TextView) findViewById(R.id.tv_grade_speed);
		tasteGradeView = (TextView) findViewById(R.id.tv_grade_taste);
		componentGradeView = (TextView) findViewById(R.id.tv_grade_component);
		remarkView = (TextView) findViewById(R.id.tv_content);
		speedBar = (ProgressBar) findViewById(R.id.pb_speed);
		tasteBar = (ProgressBar) findViewById(R.id.pb_taste);
		componentBar = (ProgressBar) findViewById(R.id.pb_component);
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		titleLayout.setOnClickListener(this);

		// 优惠券和赠品
		couponIcon.setVisibility((haveCouponCode == 1) ? View.VISIBLE
				: View.GONE);
		giftIcon.setVisibility((gift == 1) ? View.VISIBLE : View.GONE);
		shopNameView.setText(shopName);

		titleView.setText(shopName);

		// The cache file path is the cache directory plus the hashed header URL. When no bitmap
		// comes back, the image is downloaded and handed to ShopHeadLoadCallback instead.
		final Bitmap bmp = ImageCache.loadBitmapFile(ImageCache.getCacheDir()
				.concat(ImageCache.toHashedName(shopHeadUrl)));
		if (bmp != null) {
			headImage.setImageBitmap(bmp);
		} else {
			BitmapDownloadTask task = new BitmapDownloadTask(this,
					new ShopHeadLoadCallback(this));
			task.execute(shopHeadUrl);
		}
		remarkView.setText(remark);

	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.shop_detail);

		// The extras are read here because initViews uses these fields, so it relies on initLayout
		// running first.
		Intent intent = getIntent();
		shopName = intent.getStringExtra("shopName");
		gift = intent.getIntExtra("gift", 0);
		haveCouponCode = intent.getIntExtra("have_coupon_code", 0);
		shopId = intent.getStringExtra("shopId");
		shopHeadUrl = intent.getStringExtra("shopHeadUrl");
		remark = intent.getStringExtra("remark");

	}

	@Override
	protected final void loadData() {
		ShopScoreParser reviewParser = new ShopScoreParser(this);
		HttpRequest request = new HttpRequestImpl(this, reviewParser);
		request.addParam("c", "review");
		request.addParam("a", "getReviewOfShopByShopid");
		request.addParam("shopid", shopId);

		// The review request carries the shop id taken from the intent, and the result goes to
		// reviewCallback.
		requestData(request, false, reviewCallback);
	}

	@Override
	protected final void bindListeners() {
		leftButton.setOnClickListener(this);
	}
	
	/**
	 * Created together with the activity, so it already exists when loadData passes it to
	 * requestData.
	 */
	private ResultCallback<ShopScore> reviewCallback = new ReviewResponseCallback(
			this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left: {
			// Sets the OK result with no data intent before closing.
			setResult(RESULT_OK, null);
			finish();
			TransitionUtils.slideRightTransition(this);
			break;
		}
		case R.id.ll_title: {
			// The title area closes the screen without setting a result or playing a transition.
			finish();
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, null);
			finish();
			TransitionUtils.slideRightTransition(this);
		}
		// Back is consumed here; every other key reaches the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
