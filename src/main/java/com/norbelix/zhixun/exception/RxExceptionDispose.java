/*
 * Turns errors from asynchronous calls into user feedback. Known network failures get a toast from
 * a matching string resource. ApiException messages are shown as toasts or, for two phone-binding
 * messages, turned into BindPhoneTag events posted on RxBus. Any other error is logged and given a
 * generic toast. The class is a lazily created singleton reached through get().
 */
package com.norbelix.zhixun.exception;

import android.content.Context;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.util.LogUtils;
import com.norbelix.zhixun.util.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class RxExceptionDispose {
    private static final String TAG = "RxExceptionDispose";

    private RxExceptionDispose() {
    }

    private static class Holder {
        private static final RxExceptionDispose RX_EXCEPTION = new RxExceptionDispose();
    }

    public static RxExceptionDispose get() {
        return Holder.RX_EXCEPTION;
    }

    /**
     * Captured once, when the singleton is built on the first get(), so AppStatusTracker must
     * already hold the application context by then.
     */
    private Context mContext = AppStatusTracker.getInstance().getAppContext();

    public String dispose(Throwable e) {
        if (e instanceof SocketTimeoutException) {//请求超时
            ToastUtils.showShort(mContext, mContext.getString(R.string.net_work_timeout_tips));
        } else if (e instanceof ConnectException) {//网络连接异常
            ToastUtils.showShort(mContext, mContext.getString(R.string.net_work_connect_exception_tips));
        } else if (e instanceof UnknownHostException) {//网络异常
            ToastUtils.showShort(mContext, mContext.getString(R.string.net_work_exception_tips));
        } else if (e instanceof ApiException) {//自定义的异常
            if (e.getMessage() == null) {
                ToastUtils.showShort(mContext, "数据异常");
            } else if (e.getMessage().contains("该手机已被") && e.getMessage().contains("是否继续绑定")) {
                RxBus.get().post(new RxbusTag.BindPhoneTag(1));
            } else if (e.getMessage().contains("该手机号已认证为媒体号")) {
                RxBus.get().post(new RxbusTag.BindPhoneTag(2));
            } else {
                ToastUtils.showShort(mContext, e.getMessage());
            }
        } else {//未知的异常信息
            LogUtils.e(TAG, "onError:" + "----" + e.getMessage());
            ToastUtils.showShort(mContext, "数据异常");
        }
        // Returns an empty string whichever branch ran.
        return "";
    }
}
