/*
 * Maps each element of the "data" array to a Summary_restaurant and returns the list; any missing
 * or mistyped field aborts the parse and the JSON error is rethrown unchanged.
 */
package com.daltevik.waimaidan2.parser;

import com.daltevik.waimaidan2.vo.Summary_restaurant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RestaurantSummaryParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		try {
			JSONObject jo = new JSONObject(msg);
			String data = jo.getString("data");
			JSONArray array = new JSONArray(data);
			List<Summary_restaurant> list = new ArrayList<Summary_restaurant>();
			for (int i = 0; i < array.length(); i++) {
				Summary_restaurant r = new Summary_restaurant();
				// distance goes into amount and distance_convert into amount_none.
				r.setAmount(array.getJSONObject(i).getString("distance"));
				r.setAmount_none(array.getJSONObject(i).getString("distance_convert"));
				r.setLat(array.getJSONObject(i).getString("lat"));
				r.setLon(array.getJSONObject(i).getString("lng"));
				// Numbers become strings by appending "": shopid 12 gives "12", and startprice 15
				// read as a double gives "15.0".
				r.setProductID(array.getJSONObject(i).getInt("shopid") + "");
				r.setProductName(array.getJSONObject(i).getString("name"));
				r.setStartprice(array.getJSONObject(i).getDouble("startprice") + "");
				r.cooperation = array.getJSONObject(i).getInt("cooperation");
				r.setAllow(array.getJSONObject(i).getString("allow"));
				// The image URL is shophead with ".m.jpg" appended.
				r.setUrl(array.getJSONObject(i).getString("shophead") + ".m.jpg");
				r.gift = array.getJSONObject(i).getInt("gift");
				r.have_coupon_code = array.getJSONObject(i).getInt("have_coupon_code");
				r.remark = array.getJSONObject(i).getString("remarks");
				r.shopPhone = array.getJSONObject(i).getString("phone");
				list.add(r);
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
