package com.soltanor.alarmclock.data;

import com.android.volley.Response;

/**
 * Joins Volley's success and error callbacks so one object can be passed for both.
 */
public interface ResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {
}
