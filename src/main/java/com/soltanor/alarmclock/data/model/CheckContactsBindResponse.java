/*
 * Reply to a contacts check, with results matched to numbers by their signature.
 */
package com.soltanor.alarmclock.data.model;

import com.soltanor.alarmclock.model.CheckContactsBindResult;

import java.util.List;

public class CheckContactsBindResponse extends BaseResponse {

    public List<CheckContactsBindResult> results;
}
