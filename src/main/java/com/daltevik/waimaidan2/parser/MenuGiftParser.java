/*
 * Parses a menu-and-gift response into one MenuGiftEntity: the cuisine array becomes cList, drink
 * and snack gifts are merged into gList, and the coupon1 array becomes cuisine_list entries
 * carrying each coupon's name and value.
 */
package com.daltevik.waimaidan2.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.daltevik.waimaidan2.vo.Cuisine;
import com.daltevik.waimaidan2.vo.Gift;
import com.daltevik.waimaidan2.vo.MenuGiftEntity;

import java.util.ArrayList;

public final class MenuGiftParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		MenuGiftEntity mgEntity = new MenuGiftEntity();
		// Text before the first "{" is skipped; with no "{" at all, indexOf gives -1 and substring
		// throws.
		JSONObject jo = JSON.parseObject(msg.substring(msg.indexOf("{")));
		JSONObject data = jo.getJSONObject("data");
		JSONArray cuisine = data.getJSONArray("cuisine");
		mgEntity.cList = new ArrayList<Cuisine>();
		for (int i = 0; i < cuisine.size(); i++) {
			JSONObject cuisineJson = cuisine.getJSONObject(i);
			Cuisine item = JSON.parseObject(cuisineJson.toJSONString(), Cuisine.class);
			mgEntity.cList.add(item);
		}
		JSONObject gift = data.getJSONObject("gift");
		JSONArray drinkarray = gift.getJSONArray("drink");
		JSONArray snackarray = gift.getJSONArray("snack");
		// gList stays unset when both arrays are absent, and holds drinks before snacks when
		// either exists.
		if (drinkarray != null || snackarray != null) {
			mgEntity.gList = new ArrayList<Gift>();
			for (int i = 0; drinkarray != null && i < drinkarray.size(); i++) {
				JSONObject drinkJson = drinkarray.getJSONObject(i);
				Gift drink = JSON.parseObject(drinkJson.toJSONString(), Gift.class);
				mgEntity.gList.add(drink);
			}
			for (int i = 0; snackarray != null && i < snackarray.size(); i++) {
				JSONObject snackJson = snackarray.getJSONObject(i);
				Gift snack = JSON.parseObject(snackJson.toJSONString(), Gift.class);
				mgEntity.gList.add(snack);
			}
		}
		String coupon = data.getString("coupon1");
		// An empty coupon1 or the literal "[]" leaves cuisine_list unset, so callers see null
		// rather than an empty list.
		if (!TextUtils.isEmpty(coupon) && !coupon.equals("[]")) {
			mgEntity.cuisine_list = new ArrayList<Cuisine>();
			JSONArray coupon_array = JSON.parseArray(coupon);
			for (int i = 0; i < coupon_array.size(); i++) {
				// Each coupon is stored as a Cuisine, its name in the cuisine field and its value
				// in the price field.
				Cuisine couponItem = new Cuisine();
				couponItem.setCuisine(coupon_array.getJSONObject(i).getString("name"));
				couponItem.setPrice(coupon_array.getJSONObject(i).getString("value"));
				mgEntity.cuisine_list.add(couponItem);
			}
		}
		return mgEntity;
	}
}
