/*
 * Reply to a bind request, carrying the result code and possibly the sent code.
 */
package com.soltanor.alarmclock.data.model;

public class BindMobileResponse extends BaseResponse {

    /**
     * The code sent to the phone, if the server tells it; the entered code is checked against it.
     */
    public String checkCode;
}
