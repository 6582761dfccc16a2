/*
 * Binds the "data" object of a response to a UserInfo with fastjson by round-tripping it through
 * its JSON text.
 */
package com.daltevik.waimaidan2.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltevik.waimaidan2.vo.UserInfo;

public final class UserInfoParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		JSONObject jo = JSON.parseObject(msg);
		JSONObject user = jo.getJSONObject("data");
		UserInfo ui = JSON.parseObject(user.toJSONString(), UserInfo.class);
		return ui;
	}
}
