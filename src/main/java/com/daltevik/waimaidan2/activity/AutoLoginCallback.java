package com.daltevik.waimaidan2.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.daltevik.waimaidan2.vo.UserInfo;

/**
 * The saved user's login at start-up: the fresh user info replaces the saved one the way
 * LoginActivity stores a login, keeping the saved password. Failures change nothing.
 */
final class AutoLoginCallback implements ResultCallback<UserInfo> {
    final HomeActivity activity;

    AutoLoginCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(UserInfo value, RequestState state) {
        if (state == RequestState.Success && TextUtils.isEmpty(value.getMsg())) {
            value.password = activity.app.userInfo.password;
            activity.app.userInfo = value;
            activity.preferences.edit()
                    .putString("waimai_user_main",
                            JSON.toJSONString(value, SerializerFeature.WriteMapNullValue))
                    .commit();
            activity.app.bindUser(value.uid);
        }
    }
}
