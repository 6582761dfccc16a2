/*
 * Maps the "data" array of a response to a list of Coupon objects with fastjson and returns that
 * list.
 */
package com.daltevik.waimaidan2.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltevik.waimaidan2.vo.Coupon;

import java.util.List;

public final class CouponParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		JSONObject jo = JSON.parseObject(msg);
		String data = jo.getString("data");
		List<Coupon> couponList = JSON.parseArray(data, Coupon.class);
		return couponList;
	}
}
