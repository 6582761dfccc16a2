/*
 * Fetches URLs with HTTP GET, building a new Apache client for each attempt. httpGet returns the
 * body as text, or one of several sentinel strings from the table z that isFailure recognizes.
 * downloadBytes runs rounds of httpGetBytes, which returns the body bytes only when the declared
 * length header is present and met. httpGetAsync hands the work to a DownloadTask on a new thread.
 * In both retry loops only an attempt without a usable response is retried, after a sleep, while
 * any HTTP status ends the call.
 */
package cn.jpush.android.c;

import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpHelper {

    /**
     * Set to true just before each execute in both retry loops and reset to false when the class
     * is initialized; nothing shown here clears it after a request.
     */
    public static boolean requestSent = false;

    public static String httpGet(String url, int maxRetries, long waitDurationInMillis) {

        new StringBuilder(z[15]).append(url);
        SdkLog.b();
        // Waits outside 200 to 60000 ms fall back to 2000 ms. maxRetries is not bounded here, and
        // 0 or less still allows one attempt, since the first ++retryCount already reaches it.
        if (waitDurationInMillis < 200 || waitDurationInMillis > 60000) {
            waitDurationInMillis = 2000;
        }

        HttpGet request = new HttpGet(url);
        request.addHeader(z[3], z[5]);

        int retryCount = 0;
        while (true) {
            HttpResponse response = null;
            try {
                requestSent = true;
                // A thrown exception leaves response null, which leads to the retry check below
                // instead of a status branch.
                response = newHttpClient().execute(request);
            } catch (Exception e) {
                SdkLog.g();
            }

            if (response != null && response.getStatusLine() != null) {
                final int status = response.getStatusLine().getStatusCode();
                String responseString = null;

                // On a 2xx status the body is read in the z[12] charset; a null or unreadable body
                // becomes the z[8] sentinel.
                if (status >= 200 && status < 300) {// 请求成功
                    HttpEntity httpEntity = null;
                    try {
                        httpEntity = response.getEntity();
                        responseString = EntityUtils.toString(httpEntity, z[12]);
                        if (responseString == null) {
                            SdkLog.g();
                            responseString = z[8];
                        }
                    } catch (Exception e) {
                        SdkLog.f();
                        responseString = z[8];
                    } finally {
                        // consumeContent releases the entity's stream whether or not reading
                        // succeeded.
                        if (response != null && httpEntity != null) {
                            try {
                                httpEntity.consumeContent();// 释放整个实体的内容
                            } catch (IOException e) {
                                SdkLog.h();
                            }
                        }
                    }

                    return responseString;

                } else if (status >= 400 && status < 500) {
                    // The url be with some problems
                    if (400 == status) {
                        new StringBuilder(z[17]).append(url);
                        SdkLog.b();
                        return z[11];
                    } else if (401 == status) {
                        new StringBuilder(z[16]).append(url);
                        SdkLog.b();
                        return z[8];
                    } else if (404 == status) {
                        new StringBuilder(z[1]).append(url);
                        SdkLog.b();
                        return z[8];
                    } else if (406 == status) {
                        new StringBuilder(z[21]).append(url);
                        SdkLog.b();
                        return z[8];
                    } else if (408 == status) {
                        new StringBuilder(z[19]).append(url);
                        SdkLog.b();
                        return z[8];
                    } else if (409 == status) {
                        new StringBuilder(z[18]).append(url);
                        SdkLog.b();
                        responseString = z[8];
                    }

                    // Other 4xx codes, such as 403, leave responseString null, which isFailure
                    // also treats as a failure; 409 sets z[8] and returns here.
                    return responseString;
                } else if (status >= 500 && status < 600) {
                    new StringBuilder(z[20]).append(status).append(z[7]).append(url);
                    SdkLog.b();
                    return z[8];
                } else {
                    new StringBuilder(z[4]).append(status).append(z[7]).append(url);
                    SdkLog.b();
                    return z[8];
                }

            }

            // Reached only without a usable response. For example, maxRetries 3 with 2000 ms gives
            // at most three attempts and two 2000 ms sleeps before z[9] is returned.
            if (++retryCount >= maxRetries) {
                request.abort();
                return z[9];
            }

            try {
                Thread.sleep(waitDurationInMillis);
            } catch (InterruptedException ex) {
                // The interrupt flag is restored so the calling thread can still see it, and the
                // call gives up with z[9].
                Thread.currentThread().interrupt();
                return z[9];
            }
        }
    }

    public static DefaultHttpClient newHttpClient() {
        final BasicHttpParams httpParams = new BasicHttpParams();

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, z[12]);
        HttpProtocolParams.setUserAgent(httpParams, z[13]);

        // Nagle's algorithm is turned off, and both the connect and the socket-read timeouts are
        // 30000 ms.
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        int socketTimeout = 30000; // 30 seconds 
        HttpConnectionParams.setConnectionTimeout(httpParams, socketTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

        return new DefaultHttpClient(httpParams);
    }

    public synchronized static void httpGetAsync(String url, String tag, DownloadCallback callback) {

        new StringBuilder(z[14]).append(url);
        SdkLog.a();
        // An empty url or a null tag is answered at once, on the caller's thread and before any
        // thread starts, with false and an empty string; callback must not be null.
        if (TextUtils.isEmpty(url) || tag == null) {
            callback.onResult(false, "");
            return;
        }
        // synchronized covers only the check and the thread start, not the download itself.
        new Thread(new DownloadTask(url.trim(), tag, callback)).start();
    }

    /**
     * Sentinels, header values and log texts used by the methods above, filled by the static block
     * below before any of them run.
     */
    private static final String[] z;

    static {
        // 解码字符串表
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Uses the same scheme as the table in ByteUtils, with different keys: XOR with one of
        // five keys chosen by position modulo 5, then intern.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 60;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
        // Runs after the field initializer of requestSent, so the flag is false once the class is
        // ready.
        requestSent = false;
    }

    public static boolean isFailure(String result) {
        // A result counts as failed when it is null, empty or equal to one of the four sentinels
        // z[8], z[9], z[10] and z[11]; any other text counts as success.
        return (TextUtils.isEmpty(result)) || result.equals(z[8]) || result.equals(z[11]) || result.equals(z[9]) || result.equals(z[10]);
    }

    private static byte[] httpGetBytes(String url, int maxRetries, long waitDurationInMillis) {

        byte[] responseBytes = null;

        // Unlike httpGet, retries are bounded here: values outside 1 to 10 become a single
        // attempt.
        if (maxRetries <= 0 || maxRetries > 10) {
            maxRetries = 1;
        }

        if (waitDurationInMillis < 200 || waitDurationInMillis > 60000) {
            waitDurationInMillis = 2000;
        }

        new StringBuilder(z[6]).append(url);
        SdkLog.b();

        HttpGet request;
        try {
            // A malformed url makes HttpGet throw, and the method returns null at once, with no
            // retry.
            request = new HttpGet(url);
        } catch (Exception e) {
            return responseBytes;
        }

        request.addHeader(z[3], z[5]);

        int retryCount = 0;
        while (true) {
            HttpResponse response = null;
            try {
                requestSent = true;
                response = newHttpClient().execute(request);
            } catch (Exception e) {
                SdkLog.g();
            }

            if (response != null) {
                final int status = response.getStatusLine().getStatusCode();

                if (200 == status) {
                    HttpEntity entity = null;
                    try {
                        entity = response.getEntity();
                        if (entity == null) {
                            SdkLog.b();
                        } else {
                            // The body is kept only when the header named by z[0] holds a length
                            // it meets. If the header is missing or 0, the result is null; a
                            // non-numeric value is caught and also gives null. A body shorter than
                            // declared gives null too, e.g. 4800 bytes read against a declared
                            // 5000.
                            Header header = response.getFirstHeader(z[0]);
                            String len = header != null ? header.getValue() : null;
                            int contentLen = 0;
                            if (len != null) {
                                contentLen = Integer.parseInt(len);
                            }

                            byte[] bytes = EntityUtils.toByteArray(response.getEntity());
                            if (contentLen == 0) {
                                // 没有长度信息时不返回数据
                                SdkLog.b();
                            } else if (bytes.length < contentLen) {
                                // 数据不完整
                                SdkLog.b();
                            } else {
                                responseBytes = bytes;
                            }
                        }
                    } catch (Exception e) {
                        SdkLog.g();
                    } finally {
                        if (entity != null) {
                            try {
                                entity.consumeContent();
                            } catch (IOException e) {
                                SdkLog.g();
                            }
                        }
                    }

                    // Every status ends the loop, so a non-200 answer is not retried and gives
                    // null.
                    break;

                } else if (400 == status) {
                    new StringBuilder(z[2]).append(url);
                    SdkLog.b();
                    break;
                } else if (404 == status) {
                    new StringBuilder(z[1]).append(url);
                    SdkLog.b();
                    break;
                } else {
                    new StringBuilder(z[4]).append(status).append(z[7]).append(url);
                    SdkLog.b();
                    break;
                }
            }

            if (++retryCount >= maxRetries) {
                request.abort();
                break;
            }

            try {
                // The wait grows with each attempt: with 2000 ms and maxRetries 3, the sleeps are
                // 2000 ms and then 4000 ms.
                Thread.sleep(retryCount * waitDurationInMillis);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                break;
            }
        }

        return responseBytes;
    }

    public static byte[] downloadBytes(String url, int maxRetries, final long waitDurationInMillis, int rounds) {

        byte[] bytes = null;
        // Each round is a full httpGetBytes call with its own retries, so rounds 2 with maxRetries
        // 3 allow up to six requests. Rounds of 0 or less return null without sending a request,
        // and a set interrupt flag stops further rounds.
        for (int attempt = 0; attempt < rounds; attempt++) {
            bytes = httpGetBytes(url, maxRetries, waitDurationInMillis);
            if (bytes != null || Thread.currentThread().isInterrupted()) {
                break;
            }
        }
        return bytes;
    }
}
