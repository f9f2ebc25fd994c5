/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): SDK set-up. The Weibo client is not installed
 * here, so there is nothing to register the app with; sign-in and share report failure (see
 * SsoHandler and WbShareHandler).
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }
}
