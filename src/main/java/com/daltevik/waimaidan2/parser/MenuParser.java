/*
 * Turns a menu response into a list of CommonMenu categories, one per entry of "common", each
 * holding Meal items with foodType 1. When "setmeal" has entries they are appended as one more
 * category with foodType 2. Any JSON error is rethrown from parse unchanged through sneakyThrow,
 * so a missing required field aborts the whole parse.
 */
package com.daltevik.waimaidan2.parser;

import android.text.TextUtils;

import com.daltevik.waimaidan2.vo.CommonMenu;
import com.daltevik.waimaidan2.vo.Meal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MenuParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		try {
			// getString returns text whether data is an embedded object or a JSON-encoded string,
			// and it is parsed again either way.
			String s = new JSONObject(msg).getString("data");
			JSONObject jo = new JSONObject(s);
			String commStr = jo.getString("common");
			String setmealStr = jo.getString("setmeal");
			JSONArray common;
			// An empty section or the text "null" means that section is skipped.
			if (TextUtils.isEmpty(commStr) || "null".equals(commStr)) {
				common = null;
			} else {
				common = new JSONArray(commStr);
			}
			JSONArray set;
			if (TextUtils.isEmpty(setmealStr) || "null".equals(setmealStr)) {
				set = null;
			} else {
				set = new JSONArray(setmealStr);
			}

			List<CommonMenu> lists = new ArrayList<CommonMenu>();
			if (common != null) {
				for (int i = 0; i < common.length(); i++) {
					CommonMenu c = new CommonMenu();
					c.setCatid(common.getJSONObject(i).getString("catid"));
					c.setCatname(common.getJSONObject(i).getString("catname"));
					String mealString = common.getJSONObject(i).getString("menulist"); //普通菜单列表
					JSONArray meal = new JSONArray(mealString); //普通菜单数据数组
					List<Meal> meals = new ArrayList<Meal>();
					for (int j = 0; j < meal.length(); j++) {
						Meal m = new Meal();
						m.setBaseid(meal.getJSONObject(j).getString("baseid"));
						m.setCatid(meal.getJSONObject(j).getString("catid"));
						m.setCuisine(meal.getJSONObject(j).getString("cuisine"));
						m.setDescription(meal.getJSONObject(j).getString("description"));
						m.setPrice(meal.getJSONObject(j).getString("price"));
						m.peppery = meal.getJSONObject(j).getString("peppery");
						m.setSpecial(meal.getJSONObject(j).getString("special"));
						m.gift = meal.getJSONObject(j).getInt("gift");
						m.soldout = meal.getJSONObject(j).getInt("soldout");
						m.foodType = 1;
						meals.add(m);
					}
					c.setList(meals);
					lists.add(c);
				}

			}
			// 套餐
			if (set != null && set.length() != 0) {

				List<Meal> meals = new ArrayList<Meal>();
				CommonMenu c = new CommonMenu();
				c.setCatid("9977525");
				c.setCatname("套餐");
				// Set meals have no catid or description; their id comes from setmealid, and
				// peppery and special are fixed at "0".
				for (int j = 0; set != null && j < set.length(); j++) {
					Meal m = new Meal();
					m.setBaseid(set.getJSONObject(j).getString("setmealid"));
					m.setCuisine(set.getJSONObject(j).getString("name"));
					m.setPrice(set.getJSONObject(j).getString("price"));
					m.peppery = "0";
					m.setSpecial("0");
					m.gift = set.getJSONObject(j).getInt("gift");
					m.foodType = 2;
					meals.add(m);
				}
				c.setList(meals);
				lists.add(c);

			}
			return lists;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * The unchecked cast lets a checked exception leave parse, which declares none; erasure means
	 * the cast does no check at runtime.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
