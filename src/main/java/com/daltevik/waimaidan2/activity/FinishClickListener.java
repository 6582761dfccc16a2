/*
 * Click handler that closes the given activity and then plays the right-slide exit transition on
 * it.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;

import com.daltevik.waimaidan2.util.TransitionUtils;

final class FinishClickListener implements View.OnClickListener {

	final BaseActivity baseActivity;

	FinishClickListener(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public final void onClick(View v) {
		baseActivity.finish();
		TransitionUtils.slideRightTransition(baseActivity);
	}
}
