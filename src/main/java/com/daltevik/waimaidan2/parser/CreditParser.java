/*
 * Copies msg, level and credits1 from the "data" object into a string map, using "" for a missing
 * msg and "0" for a missing level or credits1.
 */
package com.daltevik.waimaidan2.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class CreditParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		JSONObject jsonData = JSON.parseObject(msg).getJSONObject("data");
		Map<String, String> credit = new HashMap<String, String>();
		credit.put("msg", (jsonData.containsKey("msg") ? jsonData.getString("msg") : ""));
		credit.put("level", (jsonData.containsKey("level") ? jsonData.getString("level") : "0"));
		credit.put("credits1", (jsonData.containsKey("credits1") ? jsonData.getString("credits1") : "0"));
		return credit;
	}
}
