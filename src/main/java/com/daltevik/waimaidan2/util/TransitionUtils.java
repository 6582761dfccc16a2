/*
 * Applies the app's screen-change animations and an entrance animation for list children. The four
 * transition methods take effect only when called right after starting or finishing an activity.
 */
package com.daltevik.waimaidan2.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import com.daltevik.waimaidan2.R;

public final class TransitionUtils {
	public static void slideLeftTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	public static void slideRightTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	public static void enterFromBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_up_in, R.anim.none);
	}
	
	public static void exitToBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.none, R.anim.slide_up_out);
	}
	
	public static void applyListAnimation(ViewGroup viewGroup) {
		// true makes the fade and the slide share one interpolator.
		AnimationSet set = new AnimationSet(true);
		
	    Animation animation = new AlphaAnimation(0.0f, 1.0f);
	    animation.setDuration(70);
	    set.addAnimation(animation);

	    // Each child starts one full own height above its place and slides down into it.
	    animation = new TranslateAnimation(
	        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
	    );
	    animation.setDuration(120);
	    set.addAnimation(animation);

	    // Each child starts 0.3 of the animation's length after the one before, giving a staggered
	    // cascade down the list.
	    LayoutAnimationController controller = new LayoutAnimationController(set, 0.3f);
	    viewGroup.setLayoutAnimation(controller);
	}
}
