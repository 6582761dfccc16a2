/*
 * Maps each element of the "data" array to a Spot carrying id, name, shop count and distance as
 * strings, and returns the list. A JSON error, such as a missing field, is rethrown unchanged
 * through sneakyThrow, so no partial list is returned.
 */
package com.daltevik.waimaidan2.parser;

import com.daltevik.waimaidan2.vo.Spot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SpotParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		try {
			JSONObject jo = new JSONObject(msg);
			String data = jo.getString("data");
			JSONArray array = new JSONArray(data);
			List<Spot> list = new ArrayList<Spot>();
			for (int i = 0; i < array.length(); i++) {
				Spot s = new Spot();
				s.spotId = array.getJSONObject(i).getString("spotid");
				s.spotname = array.getJSONObject(i).getString("spotname");
				s.shopnum = array.getJSONObject(i).getString("shopnum");
				s.distance = array.getJSONObject(i).getString("distance");
				list.add(s);
			}
			return list;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
