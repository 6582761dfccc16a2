/*
 * Copies evaluete, taste, speed and volume from the "data" object into a string map under the same
 * keys; a missing key is stored as null.
 */
package com.daltevik.waimaidan2.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class RatingParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		Map<String, String> ratings = new HashMap<String, String>();
		// data may be an object or JSON text; both come back as text and are parsed again.
		msg = JSON.parseObject(msg).getString("data");
		JSONObject jo = JSON.parseObject(msg);
		String evaluete = jo.getString("evaluete");
		String taste = jo.getString("taste");
		String speed = jo.getString("speed");
		String volume = jo.getString("volume");
		ratings.put("evaluete", evaluete);
		ratings.put("taste", taste);
		ratings.put("speed", speed);
		ratings.put("volume", volume);
		return ratings;
	}
}
