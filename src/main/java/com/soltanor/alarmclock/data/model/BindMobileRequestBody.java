/*
 * Request to bind the given mobile number to the device named by deviceToken.
 */
package com.soltanor.alarmclock.data.model;

public class BindMobileRequestBody extends RequestBody {

    public String mobile;

    /**
     * The area code as typed, e.g. "+86".
     */
    public String areaCode;
}
