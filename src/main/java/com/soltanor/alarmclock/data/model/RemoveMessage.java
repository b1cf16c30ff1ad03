/*
 * Request body naming, by their ids, the messages to delete.
 */
package com.soltanor.alarmclock.data.model;

import java.util.List;

public class RemoveMessage extends RequestBody {

    public List<Integer> id;
}
