/*
 * Base of the response models: subclasses add their payload next to code and msg, and toString
 * prints the concrete class name with both.
 */
package com.soltanor.alarmclock.data.model;

/**
 * The result every response carries: code 0 means success, msg tells why otherwise.
 */
public class BaseResponse {

    public int code;

    public String msg;

    public boolean isSuccessful() {
        return code == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", msg=" + msg + "}";
    }
}
