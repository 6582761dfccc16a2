/*
 * Builds API request parameters around a context and a JSON parser. The constructor seeds version,
 * device and client entries, and addParam adds more and returns this for chaining.
 * getParamWithString turns the entries into a URI-encoded query string that ends with a code from
 * getEncryptCode. getRequestUri picks a base address and appends the API path.
 */
package com.daltevik.waimaidan2.vo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.daltevik.waimaidan2.parser.JsonParser;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.DebugConfig;

import java.util.IdentityHashMap;
import java.util.Map;

public class HttpRequestImpl implements HttpRequest {

    private JsonParser<?> jsonParser;
    private Context context;
    private Map<String,String> params;


    public HttpRequestImpl(Context context, JsonParser<?> jsonParser) {
        this.context = context;
        this.jsonParser = jsonParser;
        // IdentityHashMap compares keys by reference, and addParam stores a new String copy of
        // each key, so adding a key twice keeps two entries. Iteration order is unspecified, so
        // the query order is not the insertion order.
        this.params = new IdentityHashMap<String, String>();
        addParam("version", "2")
                .addParam("device","1")
                .addParam("client", AppUtils.getVersionName(context));
    }

    @Override
    public HttpRequest addParam(String key, String value) {
        this.params.put(new String(key),value);
        return this;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 加密参数
     */
    @Override
    public String getEncryptCode() {
        String rawStr = null;
        String value1 = null;
        String value2 = null;
        String encryptStr = null;

        for (Map.Entry<String,String> entry : params.entrySet()) {
            rawStr = entry.getKey();

            if (rawStr.equals("")) {
                value1 = entry.getValue();
            } else if (rawStr.equals("")) {
                value2 = entry.getValue();
            }
        }

        // The result stays null unless both picked values are non-empty; otherwise they are joined
        // with a pipe and passed through AppUtils.xorEncodeBase64.
        if (!TextUtils.isEmpty(value2) && !TextUtils.isEmpty(value1)) {
            encryptStr = value1.concat("|").concat(value2);
            encryptStr = AppUtils.xorEncodeBase64(encryptStr, "");
        }
        return encryptStr;
    }

    @Override
    public JsonParser<?> getJsonParser() {
        return jsonParser;
    }

    @Override
    public String getParamWithString() {
        String param = null;

        // The constructor sets params and adds three entries to it, so the text null comes back
        // only after the map is emptied through getParams.
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String,String> entry : params.entrySet()) {
                // Every pair ends with &, and the code pair appended next uses up that trailing
                // separator.
                builder.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()))
                        .append("&");
            }

            builder.append("code=").append(Uri.encode(this.getEncryptCode()));
            param = builder.toString();
        } else {
            param = "null";
        }
        return param;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getRequestUri() {
        String requestUri;
        // When DebugConfig.enabled is set, the base comes from the config preferences under
        // debug_host, with a default; otherwise a fixed base is used. The path is appended
        // directly, so the base must end with a slash.
        if (DebugConfig.enabled) {
            SharedPreferences sp = this.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            requestUri = sp.getString("debug_host", "http://192.168.1.201/");
        } else {
            requestUri = "https://food-order.example/";
        }
        return requestUri.concat("api/app.php");
    }

}
