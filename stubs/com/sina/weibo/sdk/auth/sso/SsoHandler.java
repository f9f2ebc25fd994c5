/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): Weibo sign-in. The Weibo client is not
 * installed here, so authorize reports failure to the listener and no token is issued.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("微博客户端未安装"));
    }

    /** No Weibo client ever returns a sign-in result here, so there is nothing to read. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
