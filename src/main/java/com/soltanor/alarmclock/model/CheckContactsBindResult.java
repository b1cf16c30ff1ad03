/*
 * One entry of a contacts check reply; isBind returns the bind field as it is.
 */
package com.soltanor.alarmclock.model;

/**
 * Whether one uploaded phone number belongs to a bound user. signature is the number as uploaded.
 */
public class CheckContactsBindResult {

    public String signature;

    public boolean bind;

    public boolean isBind() {
        return bind;
    }
}
