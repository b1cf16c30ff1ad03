/*
 * Central gateway for the app's server calls, kept as a process-wide singleton that must be
 * created with init before getInstance is used. Each API method fills a request-body model,
 * serializes it with one shared Gson into JSON text, wraps it in an AuthenticatedGsonRequest aimed
 * at a URL constant inherited from RequestConstants.ApiUrls, and hands it to a single Volley
 * RequestQueue. Results reach the caller only through the ResponseListener passed in, whose type
 * parameter fixes the response class the reply is decoded into; the returned Request lets callers
 * keep a handle on it.
 */
package com.soltanor.alarmclock.data;

import android.content.Context;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.data.model.BaseResponse;
import com.soltanor.alarmclock.data.model.BindMobileRequestBody;
import com.soltanor.alarmclock.data.model.BindMobileResponse;
import com.soltanor.alarmclock.data.model.BindVerifyRequestBody;
import com.soltanor.alarmclock.data.model.CheckContactsBindRequestBody;
import com.soltanor.alarmclock.data.model.CheckContactsBindResponse;
import com.soltanor.alarmclock.data.model.HandleRemoteAlarmRequestBody;
import com.soltanor.alarmclock.data.model.MessagesResponse;
import com.soltanor.alarmclock.data.model.ObtainRemoteAlarmResponse;
import com.soltanor.alarmclock.data.model.PushRemoteAlarmRequestBody;
import com.soltanor.alarmclock.data.model.RemoveMessage;
import com.soltanor.alarmclock.data.model.RequestBody;
import com.soltanor.alarmclock.model.RemoteAlarm;
import com.umeng.message.UmengRegistrar;

import java.util.List;

/**
 * 负责处理所有网络请求.
 *
 */
public class NetworkDataManager implements RequestConstants.ApiUrls {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees the fully
     * constructed manager once init has published it.
     */
    private static volatile NetworkDataManager instance;

    /**
     * Guards creation in init so two concurrent calls still build only one manager and one request
     * queue.
     */
    private static final Object lock = new Object();

    /**
     * One Gson shared by every call; here it only turns request bodies into JSON text.
     */
    private static final Gson gson = new Gson();

    /**
     * The one queue every request goes through; addRequest and cancelRequests both act on it.
     */
    private final RequestQueue requestQueue;

    private Context context;

    private NetworkDataManager(Context context){
        // Only the application context is kept, so the long-lived singleton holds no Activity; the
        // Volley queue is built from that same context.
        this.context = context.getApplicationContext();
        this.requestQueue = Volley.newRequestQueue(this.context);
    }

    /**
     * Must run before any getInstance call; later calls are ignored, so the context passed first
     * is the one kept.
     */
    public static void init(Context context){
        synchronized (lock){
            if (instance == null) {
                instance = new NetworkDataManager(context);
            }
        }
    }

    /**
     * Never creates the manager: if init has not run, it throws IllegalStateException, both before
     * and after taking the lock.
     */
    public static NetworkDataManager getInstance(){
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    throw new IllegalStateException("The instance of NetworkDataManager is not create.");
                }
            }
        }

        return instance;
    }

    /**
     * Asks the Umeng push SDK for the registration id it holds for this app's context.
     */
    public String getRegistrationId() {
        return UmengRegistrar.getRegistrationId(context);
    }

    /**
     * Cancels every queued or running request whose tag equals tag; only requests that were given
     * a tag before being added can match.
     */
    public void cancelRequests(Object tag){
        requestQueue.cancelAll(tag);
    }

    /**
     * Queues the request and returns what Volley's add returns, so callers can keep the object for
     * later cancelling.
     */
    public <T> Request<T> addRequest(Request<T> request){
        return requestQueue.add(request);
    }

    /**
     * 绑定手机
     */
    public Request<?> bindMobile(final String areaCode, final String mobile, final ResponseListener<BindMobileResponse> listener){
        // Area code and number travel together in one JSON body, and the reply is decoded into
        // BindMobileResponse.
        BindMobileRequestBody body = new BindMobileRequestBody();
        body.mobile = mobile;
        body.areaCode = areaCode;
        final String content = gson.toJson(body);

        final GsonRequest<BindMobileResponse> request = new AuthenticatedGsonRequest<>(
                BINDING_MOBILE_URL, content,
                BindMobileResponse.class, listener);

        return addRequest(request);
    }

    /**
     * 手机验证码认证
     */
    public Request<?> confirmBinding(String mobile, String code, final ResponseListener<BaseResponse> listener){
        // Pairs the check code with the mobile number in one body; the reply is read only as a
        // plain BaseResponse.
        final BindVerifyRequestBody body = new BindVerifyRequestBody();
        body.mobile = mobile;
        body.checkCode = code;
        final String content = gson.toJson(body);

        final GsonRequest<BaseResponse> request = new AuthenticatedGsonRequest<>(
                BINDING_SUCCESS_URL, content,
                BaseResponse.class, listener);
        return addRequest(request);
    }

    /**
     * 批量验证通讯录用户是否已经绑定
     */
    public Request<?> uploadAddressBook(final List<String> phones, final ResponseListener<CheckContactsBindResponse> listener){
        // The whole phone list goes in a single request, so one CheckContactsBindResponse covers
        // every number; an empty list is still sent.
        final CheckContactsBindRequestBody body = new CheckContactsBindRequestBody();
        body.phoneNumbers = phones;
        final String content = gson.toJson(body);

        final GsonRequest<CheckContactsBindResponse> request = new AuthenticatedGsonRequest<>(
                UPLOAD_ADDRESS_BOOK_URL, content,
                CheckContactsBindResponse.class, listener);
        return addRequest(request);
    }

    /**
     * 提交远程闹钟
     */
    public Request<?> pushRemoteAlarm(final RemoteAlarm remoteAlarm, final List<String> whoseNumber, final ResponseListener<BaseResponse> listener){
        // The body carries the full RemoteAlarm plus a params part whose title is copied from the
        // alarm's slogan and whose phoneNumbers are the recipients; a null remoteAlarm throws
        // NullPointerException at the slogan read.
        final PushRemoteAlarmRequestBody body = new PushRemoteAlarmRequestBody();
        body.params = new PushRemoteAlarmRequestBody.Params();
        body.params.title = remoteAlarm.slogan;
        body.params.phoneNumbers = whoseNumber;
        body.remoteAlarm = remoteAlarm;
        final String content = gson.toJson(body);
        final GsonRequest<BaseResponse> request = new AuthenticatedGsonRequest<>(
                PUSH_REMOTE_ALARM_URL, content,
                BaseResponse.class, listener);
        return addRequest(request);
    }

    @Nullable
    public Request<?> fetchRemoteAlarms(final ResponseListener<ObtainRemoteAlarmResponse> listener){
        // A fresh RequestBody is built with no fields set here; if its deviceToken comes out
        // empty, nothing is sent and null is returned, as the @Nullable marks.
        RequestBody body = new RequestBody();
        if (ViewUtils.isEmpty(body.deviceToken)){
            return null;
        }

        final String content = gson.toJson(body);
        final GsonRequest<ObtainRemoteAlarmResponse> request = new AuthenticatedGsonRequest<>(
                MARK_PUSH_NOTIFICATION_URL, content,
                ObtainRemoteAlarmResponse.class, listener);
        return addRequest(request);
    }

    /**
     * 处理远程闹钟
     */
    public Request<?> handleRemoteAlarm(final String id, boolean accept, final ResponseListener<BaseResponse> listener){
        // RemoteAlarmManager.handleRemoteAlarm calls this and removes its local copy without
        // waiting for the reply.
        final HandleRemoteAlarmRequestBody body = new HandleRemoteAlarmRequestBody(id, accept);
        final String content = gson.toJson(body);
        final GsonRequest<BaseResponse> request = new AuthenticatedGsonRequest<>(
                MARK_PUSH_NOTIFICATION_URL, content,
                BaseResponse.class, listener);
        return addRequest(request);
    }

    @Nullable
    public Request<?> fetchMessages(final ResponseListener<MessagesResponse> listener){
        // Same guard as fetchRemoteAlarms: no request and a null return when the body's
        // deviceToken is empty.
        RequestBody body = new RequestBody();
        if (ViewUtils.isEmpty(body.deviceToken)){
            return null;
        }

        final String content = gson.toJson(body);

        final GsonRequest<MessagesResponse> request = new AuthenticatedGsonRequest<>(
                MESSAGE_LIST_URL, content,
                MessagesResponse.class, listener);
        return addRequest(request);
    }

    public Request<?> removeMessages(List<Integer> idList, final ResponseListener<BaseResponse> listener) {
        // All ids go into the id field of one RemoveMessage body, so several messages are removed
        // with a single request.
        RemoveMessage removeMessage = new RemoveMessage();
        removeMessage.id = idList;

        final String content = gson.toJson(removeMessage);
        final GsonRequest<BaseResponse> request = new AuthenticatedGsonRequest<>(
                REMOVE_MESSAGE_URL, content,
                BaseResponse.class, listener);
        return addRequest(request );
    }
}
