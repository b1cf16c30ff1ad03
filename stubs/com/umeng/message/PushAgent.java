// Stand-in for the Umeng push SDK's agent, written from the app's callers.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.a.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Enabling push registers the device: its token comes from {@link UmengRegistrar} and is handed
 * to the callback on the main thread. Once enabled, a background thread pulls the messages queued
 * for the current token from the push route every few seconds (through the JVM's HTTP proxy
 * setting, like the app's API) and hands each one to the handler that was set, on the main thread,
 * with the element's JSON as extra "remote".
 */
public class PushAgent {

    static final String PULL_URL = "http://push.service.example/pull?token=";
    static final long POLL_INTERVAL_MS = 2000;

    private static PushAgent instance;

    private final Context context;
    private volatile UmengMessageHandler messageHandler;
    private Thread poller;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
        UmengRegistrar.getRegistrationId(context);
        startPolling();
    }

    public void enable(final IUmengRegisterCallback callback) {
        // Unlike the Umeng SDK, where onRegistered follows registration with Umeng's servers, the
        // stub posts the callback at once with a token made on the device.
        final String token = UmengRegistrar.getRegistrationId(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(token);
            }
        });
        startPolling();
    }

    /**
     * Empty here; the Umeng SDK reports the app's start to Umeng from this call.
     */
    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    private synchronized void startPolling() {
        if (poller != null) {
            return;
        }
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, "push-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** Runs while this agent is the current one; an unreachable server is tried again later. */
    private void poll() {
        Handler main = new Handler(Looper.getMainLooper());
        while (isCurrent()) {
            try {
                JSONArray queued = pull(UmengRegistrar.getRegistrationId(context));
                for (int i = 0; i < queued.length() && isCurrent(); i++) {
                    JSONObject extra = new JSONObject().put("remote", queued.get(i).toString());
                    final a_2 message = new a_2(new JSONObject().put("extra", extra));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            UmengMessageHandler handler = messageHandler;
                            if (handler != null && isCurrent()) {
                                handler.handleMessage(context, message);
                            }
                        }
                    });
                }
            } catch (IOException | JSONException e) {
                // Nothing delivered this time.
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean isCurrent() {
        synchronized (PushAgent.class) {
            return instance == this;
        }
    }

    private static JSONArray pull(String token) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(PULL_URL + URLEncoder.encode(token, "UTF-8")).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
