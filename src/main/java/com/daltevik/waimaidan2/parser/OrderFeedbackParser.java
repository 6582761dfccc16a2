/*
 * Returns an OrderFeedback when the "data" object has an oid, and otherwise the raw value of its
 * msg field, so callers must check the result type.
 */
package com.daltevik.waimaidan2.parser;

import com.daltevik.waimaidan2.vo.OrderFeedback;

import org.json.JSONObject;

public final class OrderFeedbackParser extends JsonParser<Object> {
	@Override
	public Object parse(String msg) {
		try {
			Object ret = null;
			// Text before the first "{" is dropped; data is then parsed as a second JSON object.
			msg = msg.substring(msg.indexOf("{"));
			JSONObject dataObj = new JSONObject(msg);
			String data = dataObj.getString("data");
			dataObj = new JSONObject(data);
			if (!dataObj.has("oid")) {
				ret = dataObj.get("msg");
			} else {
				OrderFeedback feedback = new OrderFeedback();
				ret = feedback;
				feedback.oid = dataObj.getString("oid");
				feedback.identifier = dataObj.getString("identifier");
				feedback.dateline = dataObj.getString("dateline");
				feedback.delivery = dataObj.getString("delivery");
				feedback.serialnum = dataObj.getString("serialnum");
			}
			return ret;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
