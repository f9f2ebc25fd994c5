/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): a Weibo access token. None is ever issued
 * here (the Weibo client is not installed); AccessTokenKeeper reads back a stored one or an empty
 * one.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    String mUid = "";
    String mToken = "";
    long mExpiresTime;

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && mExpiresTime > System.currentTimeMillis();
    }
}
