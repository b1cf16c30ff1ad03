/*
 * A Volley POST request that adds fresh signature headers on every attempt and parses the JSON
 * reply through GsonRequest.
 */
package com.soltanor.alarmclock.data;

import com.android.volley.AuthFailureError;
import com.google.gson.reflect.TypeToken;
import com.soltanor.alarmclock.util.RandomUtils;
import com.soltanor.alarmclock.util.SignatureUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AuthenticatedGsonRequest<T> extends GsonRequest<T>
{
    private final static Random RANDOM = new Random();

    public AuthenticatedGsonRequest(String url, String requestBody, Class<T> clazz,
                                    ResponseListener<T> listener) {
        // One ResponseListener serves as both the success and the error listener; caching is off
        // so every call reaches the server.
        super(Method.POST, url, requestBody, clazz, listener, listener);
        setShouldCache(false);
    }

    public AuthenticatedGsonRequest(String url, String requestBody, TypeToken<T> typeToken,
                                    ResponseListener<T> listener) {
        super(Method.POST, url, requestBody, typeToken, listener, listener);
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built anew on each call. Every attempt gets its own millisecond timestamp, a nonce from
        // 0 to 999 and a 10-character random string, all passed with SIGNATURE_TOKEN to
        // SignatureUtils.sign.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = String.valueOf(RANDOM.nextInt(1000));
        String echostr = RandomUtils.randomString(10);
        String authorization = SignatureUtils.sign(RequestConstants.SIGNATURE_TOKEN, timestamp, nonce, echostr);

        // Sized for the four headers added below; only these are returned from here.
        HashMap<String, String> headers = new HashMap<String, String>(4);
        headers.put(RequestConstants.HEADER_TIMESTAMP, timestamp);
        headers.put(RequestConstants.HEADER_NONCE, nonce);
        headers.put(RequestConstants.HEADER_ECHOSTR, echostr);
        headers.put(RequestConstants.HEADER_AUTHORIZATION, authorization);

        return headers;
    }
}
