/*
 * Handles the registration response on RegisteActivity. A failed state, or a non-empty msg on the
 * returned user, only shows a toast. Otherwise notifications are cleared, the user is kept on the
 * app and stored as JSON in the preferences, and the push service is bound to the uid.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.UserInfo;

/**
 * 注册回调: a new user is logged in and saved as LoginActivity does, the login screen below is
 * closed, and the screen the login was for opens; without one the register screen just closes.
 */
final class RegisterCallback implements ResultCallback<UserInfo> {
    final RegisteActivity activity;

    RegisterCallback(RegisteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(UserInfo user, RequestState state) {
        if (state != RequestState.Success) {
            AppUtils.showToast(activity, state.toString(), Toast.LENGTH_SHORT);
        } else if (!TextUtils.isEmpty(user.getMsg())) {
            AppUtils.showToast(activity, user.getMsg(), Toast.LENGTH_SHORT);
        } else {
            JPushInterface.clearAllNotifications(activity);
            AppUtils.showToast(activity, "注册成功", Toast.LENGTH_SHORT);
            // The trimmed password from the form replaces whatever the response held, so the
            // stored JSON includes it.
            user.password = activity.passwordEdit.getText().toString().trim();
            activity.app.userInfo = user;
            // WriteMapNullValue keeps null fields in the JSON as explicit nulls.
            activity.preferences.edit()
                    .putString("waimai_user_main",
                            JSON.toJSONString(user, new SerializerFeature[] { SerializerFeature.WriteMapNullValue }))
                    .commit();
            activity.app.bindUser(user.uid);

            activity.sendBroadcast(new Intent("com.daltevik.broadcast.finish"));

            if (activity.nextActivityClass == null) {
                activity.closeScreen();
            } else {
                Intent intent = new Intent(activity, activity.nextActivityClass);
                // CLEAR_TOP brings an existing instance of the target to the top, and the register
                // screen's own extras are passed on to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(activity.getIntent());
                activity.startActivity(intent);
                activity.finish();
                TransitionUtils.slideLeftTransition(activity);
            }
        }
    }
}
