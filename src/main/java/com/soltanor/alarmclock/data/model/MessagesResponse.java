/*
 * Reply that carries the message list on top of code and msg.
 */
package com.soltanor.alarmclock.data.model;

import com.soltanor.alarmclock.model.Message;

import java.util.ArrayList;

public class MessagesResponse extends BaseResponse {

    /**
     * Newest first.
     */
    public ArrayList<Message> messageList;
}
