/*
 * The token is read once, when a body is constructed, from NetworkDataManager's registration id at
 * that moment.
 */
package com.soltanor.alarmclock.data.model;

import com.soltanor.alarmclock.data.NetworkDataManager;

/**
 * The body every request sends: it names the device by its push registration id.
 */
public class RequestBody {

    public String deviceToken;

    public RequestBody() {
        deviceToken = NetworkDataManager.getInstance().getRegistrationId();
    }
}
