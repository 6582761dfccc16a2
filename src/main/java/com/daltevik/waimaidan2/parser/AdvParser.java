package com.daltevik.waimaidan2.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

public final class AdvParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		// "data" is an array of {image}; the result holds the image urls in the same order.
		JSONArray array = JSON.parseObject(msg).getJSONArray("data");
		String[] urls = new String[array.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = array.getJSONObject(i).getString("image");
		}
		return urls;
	}
}
