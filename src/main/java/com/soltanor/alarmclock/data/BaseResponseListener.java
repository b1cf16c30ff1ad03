/*
 * Listener for the message-removal requests sent by MessagesManager; it ignores both replies, so
 * nothing here acts on a failed removal.
 */
package com.soltanor.alarmclock.data;

import com.android.volley.VolleyError;
import com.soltanor.alarmclock.data.model.BaseResponse;

class BaseResponseListener implements ResponseListener<BaseResponse>
{
    final MessagesManager manager;

    BaseResponseListener(MessagesManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(BaseResponse response) {
    }
}
