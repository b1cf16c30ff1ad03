/*
 * Constants for the server API: endpoint URLs built from one base, the header names and token
 * AuthenticatedGsonRequest uses to sign requests, and the charset GsonRequest falls back on when
 * decoding replies.
 */
package com.soltanor.alarmclock.data;

final class RequestConstants
{
    private RequestConstants() {
        // Can't be instantiated.
    }

    protected interface ApiUrls {
        String SERVER_BASE_URL = "https://api.service.example:8080/";
        /**
         * Each endpoint is API_BASE_URL followed by its action name, so changing SERVER_BASE_URL
         * moves all of them.
         */
        String API_BASE_URL = SERVER_BASE_URL + "AlarmClock/public/api/v1/";

        String RINGTONES_LIST_URL = API_BASE_URL + "getRingtonesList.do";
        String BINDING_MOBILE_URL = API_BASE_URL + "bindingMobile.do";
        String BINDING_SUCCESS_URL = API_BASE_URL + "bindingSuccess.do";
        String UPLOAD_ADDRESS_BOOK_URL = API_BASE_URL + "uploadAddressBook.do";
        String PUSH_REMOTE_ALARM_URL = API_BASE_URL + "pushRemoteAlarmClock.do";
        String MARK_PUSH_NOTIFICATION_URL = API_BASE_URL + "markPushNotification.do";
        String MESSAGE_LIST_URL = API_BASE_URL + "getMessageList.do";
        String REMOVE_MESSAGE_URL = API_BASE_URL + "removeMessageById.do";

    }

    public static final String SIGNATURE_TOKEN = "YOUR_SIGNATURE_TOKEN";

    public static final String HEADER_TIMESTAMP = "timestamp";
    public static final String HEADER_NONCE = "nonce";
    public static final String HEADER_ECHOSTR = "echostr";
    public static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Used when a reply's Content-Type header names no charset.
     */
    public static final String ENCODING_UTF8 = "utf-8";
}
