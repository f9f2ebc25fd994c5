/*
 * Stand-in for Umeng push (com.umeng.message): handles a tap on a push notification. Every
 * message here is treated as a custom action, which the app's subclass handles.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** Called when the user taps the notification of msg. */
    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
