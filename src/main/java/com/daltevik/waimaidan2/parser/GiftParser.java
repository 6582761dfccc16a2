/*
 * Builds a list of gift groups from the drink and snack arrays under "data", with the drink group
 * first. parseGifts turns one array into a Gifts whose id is the key, and parseGiftList catches
 * any failure and returns what it had collected so far.
 */
package com.daltevik.waimaidan2.parser;

import com.daltevik.waimaidan2.vo.Gifts;
import com.daltevik.waimaidan2.vo.Gifts.GiftsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftParser extends JsonParser {
	private static Gifts parseGifts(JSONObject dataObj, String key) throws JSONException {
		Gifts gift = null;
		// A missing key or an empty array both give null, so the caller adds no empty group.
		if (dataObj.has(key)) {
			gift = new Gifts();
			JSONArray giftArray = dataObj.getJSONArray(key);
			if (giftArray.length() > 0) {
				for (int i = 0; i < giftArray.length(); i++) {
					JSONObject giftObj = giftArray.getJSONObject(i);
					GiftsItem giftItem = new GiftsItem();
					giftItem.id = giftObj.getString("gid");
					giftItem.name = giftObj.getString("name");
					gift.gifts.add(giftItem);
				}
			} else {
				gift = null;
			}
		}
		if (gift != null && gift.gifts.size() > 0) {
			gift.id = key;
			gift.typeName = "drink".equals(key) ? "饮料" : "小吃";
		}

		return gift;
	}

	private static ArrayList<Gifts> parseGiftList(String msg) {
		ArrayList<Gifts> ret = new ArrayList<Gifts>();
		try {
			// 解析饮料和小吃礼品
			JSONObject dataObj = new JSONObject(msg).getJSONObject("data");
			Gifts drinks = parseGifts(dataObj, "drink");
			if (drinks != null) {
				ret.add(drinks);
			}
			Gifts snacks = parseGifts(dataObj, "snack");

			if (snacks != null) {
				ret.add(snacks);
			}

		} catch (Exception e) {
			// If drink parsing fails the list stays empty; if snack parsing fails the drink group
			// is still returned.
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public Object parse(String msg) {
		return parseGiftList(msg);
	}
}
