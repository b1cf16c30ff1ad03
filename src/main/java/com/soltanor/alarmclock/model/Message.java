/*
 * Server model of one message-list entry. Which fields are filled depends on type, and date is
 * transient, so serializers that honor the modifier neither read nor write it.
 */
package com.soltanor.alarmclock.model;

/**
 * An entry of the message list. Type 2 carries a remote alarm the user sent, with its state;
 * type 4 is a notice with text, an icon and a link.
 */
public class Message {

    public int id;

    public int type;

    public RemoteAlarm remote;

    /**
     * Creation time in milliseconds since the epoch.
     */
    public long createTime;

    /**
     * createTime as shown, filled in locally.
     */
    public transient String date;

    /**
     * 0 pending, 1 accepted, 2 denied.
     */
    public int state;

    public String url;

    public String icon;

    public String text;
}
