/*
 * Stand-in for Umeng push (com.umeng.message): push registration without the Umeng service. The
 * device token is generated once per process (random hex) and handed to the register callback on
 * the main thread. The click handler is kept so a notification tap can be delivered to it through
 * getNotificationClickHandler().handleMessage(...).
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private static String sDeviceToken;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /** Debug logging of the Umeng service; there is no service here to log. */
    public void setDebugMode(boolean debugMode) {
    }

    /** How many notifications stay in the status bar; no notifications are posted here. */
    public void setDisplayNotificationNumber(int number) {
    }

    public void register(final IUmengRegisterCallback callback) {
        synchronized (PushAgent.class) {
            if (sDeviceToken == null) {
                sDeviceToken = (UUID.randomUUID().toString() + UUID.randomUUID().toString())
                        .replace("-", "").substring(0, 44);
            }
        }
        final String token = sDeviceToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mClickHandler;
    }
}
