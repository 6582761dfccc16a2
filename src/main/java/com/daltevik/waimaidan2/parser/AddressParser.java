/*
 * Reads the "data" field of a response as a JSON array and maps each element to an AddressInfo,
 * returning the list.
 */
package com.daltevik.waimaidan2.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltevik.waimaidan2.vo.AddressInfo;

import java.util.List;

public final class AddressParser extends JsonParser {
	@Override
	public Object parse(String msg) {
		JSONObject jo = JSON.parseObject(msg);
		String addr = jo.getString("data");
		List<AddressInfo> list = JSON.parseArray(addr, AddressInfo.class);
		return list;
	}
}
