/*
 * Reads a shop's open status from a JSON reply. The top-level data value is taken as a string and
 * parsed again as its own JSON object, and its openstatus string is returned. Any parse failure is
 * rethrown unchanged to the caller.
 */
package com.daltevik.waimaidan2.activity;

import com.daltevik.waimaidan2.parser.JsonParser;

import org.json.JSONObject;

final class OpenStatusParser extends JsonParser {
    final HomeActivity activity;
    OpenStatusParser(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final Object parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            final String s = jsonObject.getString("data");
            return new JSONObject(s).getString("openstatus");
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
