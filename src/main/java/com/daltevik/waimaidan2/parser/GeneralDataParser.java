/*
 * Binds the "data" field of a response to a single GeneralData object with fastjson and returns
 * it.
 */
package com.daltevik.waimaidan2.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltevik.waimaidan2.vo.GeneralData;

public final class GeneralDataParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		JSONObject jo = JSON.parseObject(msg);
		String data = jo.getString("data");
		GeneralData generalData = JSON.parseObject(data, GeneralData.class);
		return generalData;
	}
}
