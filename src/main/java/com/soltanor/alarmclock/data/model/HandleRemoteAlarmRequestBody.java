/*
 * Answers one remote alarm; deviceToken is filled in by the RequestBody constructor, which runs
 * before this one.
 */
package com.soltanor.alarmclock.data.model;

/**
 * Accepts or declines the remote alarm with the uuid id.
 */
public class HandleRemoteAlarmRequestBody extends RequestBody {

    public String id;

    public boolean accept;

    public HandleRemoteAlarmRequestBody(String id, boolean accept) {
        this.id = id;
        this.accept = accept;
    }
}
