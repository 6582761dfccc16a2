/*
 * Binds the "data" field of a response to a single Version object with fastjson and returns it.
 */
package com.daltevik.waimaidan2.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltevik.waimaidan2.vo.Version;

public final class VersionParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		JSONObject jo = JSON.parseObject(msg);
		String data = jo.getString("data");
		Version version = JSON.parseObject(data, Version.class);
		return version;
	}
}
