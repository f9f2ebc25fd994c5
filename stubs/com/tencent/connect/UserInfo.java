/*
 * Stand-in for the QQ SDK (com.tencent.connect): reads the signed-in QQ user's profile. The QQ
 * client is not installed here, so no profile can be read and the listener gets an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ客户端未安装，无法获取用户信息", null));
    }
}
