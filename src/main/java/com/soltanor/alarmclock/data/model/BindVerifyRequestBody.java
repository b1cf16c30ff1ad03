/*
 * Sends a mobile number together with a check code to confirm its binding.
 */
package com.soltanor.alarmclock.data.model;

public class BindVerifyRequestBody extends RequestBody {

    public String mobile;

    public String checkCode;
}
