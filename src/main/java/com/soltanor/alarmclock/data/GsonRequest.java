/*
 * A Volley request whose JSON reply Gson decodes into T. The public constructors take a Class for
 * plain types or a TypeToken for generic ones such as lists. Both reduce to a
 * java.lang.reflect.Type that is kept for parsing on Volley's worker thread.
 */
package com.soltanor.alarmclock.data;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.soltanor.alarmclock.util.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * Make a request and return a parsed object from JSON.
 *
 */
public class GsonRequest<T> extends JsonRequest<T>
{
    private static final String TAG = "GsonRequest";
    /**
     * One Gson per request, used only by parseNetworkResponse.
     */
    private final Gson gson = new Gson();
    private final Type type;

    private GsonRequest(int method, String url, String requestBody, Type type, Response.Listener<T> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.type = type;
        Logger.debug(TAG, "request: url=%s  requestBody=%s", url, requestBody);
    }

    public GsonRequest(int method, String url, String requestBody, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, requestBody, (Type) clazz, listener, errorListener);
    }

    public GsonRequest(int method, String url, String requestBody, TypeToken<T> typeToken,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, requestBody, typeToken.getType(), listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8 when the header
            // names none.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers, RequestConstants.ENCODING_UTF8));
            // write the response to the log
            Logger.debug(TAG, "response: %s", json);

            T result = gson.fromJson(json, type);
            Response<T> r;
            // Gson yields null for a body such as the JSON literal null. That case is reported as
            // a ParseError, so listeners never receive a null success.
            if (result != null)
                r = Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            else
                r = Response.error(new ParseError(new NullPointerException("null result.")));

            return r;
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
