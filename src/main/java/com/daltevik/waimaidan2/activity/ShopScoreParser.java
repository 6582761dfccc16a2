/*
 * Turns a shop-score reply into a ShopScore. The reply is read with fastjson to get data as a
 * string, and that string is parsed again with org.json. Its final_volume, final_taste and
 * final_speed values become the volume, taste and speed fields. Any failure, such as a missing
 * key, is rethrown unchanged.
 */
package com.daltevik.waimaidan2.activity;

import com.alibaba.fastjson.JSON;
import com.daltevik.waimaidan2.parser.JsonParser;

import org.json.JSONObject;

final class ShopScoreParser extends JsonParser {
    final BaseActivity activity;

    ShopScoreParser(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object parse(String jsonStr) {
        try {
            final com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonStr);
            String s = jsonObject.getString("data");
            JSONObject shopScore = new JSONObject(s);
            ShopScore data = new ShopScore(activity);
            data.volume = shopScore.getString("final_volume");
            data.taste = shopScore.getString("final_taste");
            data.speed = shopScore.getString("final_speed");
            return data;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the original exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
