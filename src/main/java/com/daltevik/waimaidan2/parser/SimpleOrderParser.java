/*
 * Maps the "data" array of a response to a list of SimpleOrder objects with fastjson and returns
 * it.
 */
package com.daltevik.waimaidan2.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltevik.waimaidan2.vo.SimpleOrder;

import java.util.List;

public final class SimpleOrderParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		JSONObject jo = JSON.parseObject(msg);
		String orderArray = jo.getString("data");
		List<SimpleOrder> orders = JSON.parseArray(orderArray, SimpleOrder.class);
		return orders;
	}

}
