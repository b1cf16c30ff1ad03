/*
 * Volley request that fetches the current weather condition for a device location from a public
 * weather query service. The URL puts the rounded latitude and longitude between fixed prefix and
 * suffix strings. The JSON reply is walked down to query.results.channel.item.condition and mapped
 * onto Weather with Gson. Subclasses must supply deliverResponse, which Volley calls on its
 * delivery thread with the parsed Weather.
 */
package com.soltanor.alarmclock.data;

import android.location.Location;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.model.Weather;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

/**
 * 从Yahoo天气抓取天气数据
 *
 */
public abstract class WeatherRequest extends Request<Weather> {

    private static final String URL_PREFIX = "http://query.yahooapis.com/v1/public/yql?q=select%20item.condition%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.placefinder%20where%20text%3D%22";

    private static final String SEPARATOR = "%2C%20";

    private static final String URL_SUFFIX = "%22%20and%20gflags%3D%22R%22)&format=json";

    public WeatherRequest(Location location, Response.ErrorListener listener) {
        super(Request.Method.GET, buildUrl(location), listener);
    }

    public static String buildUrl(Location location){
        // Both coordinates are rounded to one decimal: latitude 39.9042 and longitude 116.4074
        // become 39.9 and 116.4, joined by SEPARATOR.
        DecimalFormat format = new DecimalFormat("0.0");
        return URL_PREFIX + format.format(location.getLatitude()) + SEPARATOR
                + format.format(location.getLongitude()) + URL_SUFFIX;
    }

    @Override
    protected Response<Weather> parseNetworkResponse(NetworkResponse response) {
        Response result = null;
        try {
            // The charset comes from the response headers, falling back to utf-8 when they give
            // none.
            String content = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            Logger.debugUntagged("YahooWeather response:%s", content);
            JsonElement json = new JsonParser().parse(content).getAsJsonObject()
                    .get("query").getAsJsonObject().get("results").getAsJsonObject()
                    .get("channel").getAsJsonObject()
                    .get("item").getAsJsonObject()
                    .get("condition");
            Weather weather = new Gson().fromJson(json, Weather.class);
            // The cache headers from the response go with the result so Volley's cache can reuse
            // it.
            result = Response.success(weather, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

}
