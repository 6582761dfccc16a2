/*
 * Sends one form POST for an HttpRequest and reports the outcome to the callback on the activity's
 * UI thread. run checks connectivity, calls post to send the params and the encrypt code, passes
 * the body to the request's JSON parser, and maps the outcome to a RequestState. A timeout becomes
 * ServerTimeout. Any other exception, including a non-200 status or a parser failure, becomes
 * ServerError. The result stays null for every state other than Success.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Context;

import com.daltevik.waimaidan2.util.NetworkUtils;
import com.daltevik.waimaidan2.vo.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POSTs a request's form fields, parses the answer and hands (result, state) to the callback on
 * the UI thread.
 */
final class HttpTask implements Runnable {
    /**
     * Used as both the connect and the read timeout, in milliseconds. Exceeding either one
     * surfaces as SocketTimeoutException.
     */
    private static final int TIMEOUT = 15000;

    final Context context;
    final BaseActivity activity;
    final HttpRequest request;
    final CallbackWrapper callback;

    HttpTask(Context context, BaseActivity activity, HttpRequest request, CallbackWrapper callback) {
        this.context = context;
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object result = null;
        RequestState state;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            state = RequestState.NetworkNotAvailable;
        } else {
            try {
                // A parser rejects a body by throwing; a null result is passed on as it is.
                result = request.getJsonParser().parse(post());
                state = RequestState.Success;
            } catch (SocketTimeoutException e) {
                state = RequestState.ServerTimeout;
            } catch (Exception e) {
                state = RequestState.ServerError;
            }
        }
        // Copied into final locals so that the anonymous Runnable can capture them.
        final Object value = result;
        final RequestState requestState = state;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(value, requestState);
            }
        });
    }

    /**
     * Every param (repeated keys such as cart[] included) plus code, form-encoded in UTF-8, the
     * same fields as getParamWithString.
     */
    private String post() throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
        }
        // Each earlier pair ends with '&', so code comes last with no trailing '&'. For example,
        // params a=1 and b="x y" give a=1&b=x+y&code= followed by the encoded code. A null value
        // or code is sent as the text null.
        body.append("code=").append(URLEncoder.encode(String.valueOf(request.getEncryptCode()), "UTF-8"));

        // Closed by disconnect in the finally block, whether the exchange returns or throws.
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getRequestUri()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 becomes an IOException, which run reports as ServerError.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in chunks until the end of the stream, then decodes the whole body as UTF-8 at
            // once, so a character split across chunks is not broken.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
