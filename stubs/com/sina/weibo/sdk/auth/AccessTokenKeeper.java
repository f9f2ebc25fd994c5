/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): keeps the Weibo access token in shared
 * preferences.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    /**
     * Only the uid, token and expiry time are stored; the SDK's keeper also stores the refresh
     * token.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        prefs(context).edit()
                .putString("uid", token.mUid)
                .putString("access_token", token.mToken)
                .putLong("expires_time", token.mExpiresTime)
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = prefs(context);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mUid = prefs.getString("uid", "");
        token.mToken = prefs.getString("access_token", "");
        token.mExpiresTime = prefs.getLong("expires_time", 0);
        return token;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
