/*
 * Uploads phone numbers to learn which of them belong to bound users.
 */
package com.soltanor.alarmclock.data.model;

import java.util.List;

public class CheckContactsBindRequestBody extends RequestBody {

    public List<String> phoneNumbers;
}
