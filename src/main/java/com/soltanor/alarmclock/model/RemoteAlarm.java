/*
 * Converts between local alarms and the server's remote alarm. The constructor copies an Alarm out
 * under a new random uuid, and getAlarm builds a fresh Alarm back from the fields. Identity rests
 * on uuid alone, so collections match a remote alarm even when its other fields differ.
 */
package com.soltanor.alarmclock.model;

import com.soltanor.alarmclock.provider.Alarm;

import java.util.UUID;

/**
 * An alarm one user sets for another, as the server sends and receives it. Two remote alarms are
 * the same when their uuids are equal.
 */
public class RemoteAlarm {

    public String uuid;

    /**
     * The alarm's label.
     */
    public String slogan;

    /**
     * The bound mobile number of the user who set the alarm.
     */
    public String whoesNumber;

    /**
     * The contact name of whoesNumber, filled in locally; null when the number is not a contact.
     */
    public String pusherName;

    public int hour;

    public int minute;

    /**
     * The task id that stops the alarm.
     */
    public int unlocker;

    /**
     * The repeat days, with the bits of DaysOfWeek.
     */
    public int daysOfWeek;

    public RemoteAlarm() {
    }

    /**
     * A new remote alarm with a fresh uuid, copied from the alarm and sent from account.
     */
    public RemoteAlarm(Alarm alarm, String account) {
        // randomUUID gives each sent alarm its own identity.
        uuid = UUID.randomUUID().toString();
        slogan = alarm.label;
        whoesNumber = account;
        hour = alarm.hour;
        minute = alarm.minute;
        unlocker = alarm.taskId;
        // The days are copied as a plain int bit mask, so this model holds no DaysOfWeek object.
        daysOfWeek = alarm.daysOfWeek.getBits();
    }

    /**
     * A new, enabled alarm with this one's time, days, label and task, and the default ringtone.
     */
    public Alarm getAlarm() {
        // The new Alarm keeps INVALID_ID and the default ringtone until it is stored.
        Alarm alarm = new Alarm();
        alarm.enabled = true;
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.label = slogan;
        alarm.daysOfWeek.setBits(daysOfWeek);
        alarm.taskId = unlocker;
        return alarm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RemoteAlarm)) return false;
        String other = ((RemoteAlarm) o).uuid;
        // Two remote alarms that both have a null uuid count as equal.
        return uuid == null ? other == null : uuid.equals(other);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
