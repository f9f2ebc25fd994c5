/*
 * When a broadcast arrives and a device token and a member id are both held in static fields,
 * sends them to the update-device-token endpoint as a signed request. The body is built from a
 * parameter map and hashed together with the path, secret key and a time value. The Rx chain then
 * switches schedulers and unwraps the server response before the subscriber sees it.
 */
package com.norbelix.zhixun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.util.ConstantsValue;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;
import java.util.Map;

public class SendTokenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //发送设备token
        if(!TextUtils.isEmpty(ConstantsValue.deviceToken) && !TextUtils.isEmpty(UserInfoUtils.id)){
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("memberId", UserInfoUtils.id);
            paramsMap.put("deviceToken", ConstantsValue.deviceToken);
            String strEntity = RequestUtils.getRequestParams(paramsMap);
            // The signature is the 32-character MD5 of the path, the serialized body,
            // UrlUtils.SECRETKEY and RequestUtils.getTime(), concatenated in that order, so
            // changing the order or any part changes the hash.
            String signature = MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/updateDeviceToken" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime());
            ZhiXunApi.getInstance().updateDeviceToken(signature, RequestUtils.getRequestBody(strEntity))
                    .compose(RxTransformers.<String>switchSchedulers())
                    .map(new RxServerResponseFunction<String>())
                    .subscribeWith(new DisposableSubscriber<String>() {
                        // All three callbacks are empty, so neither the result nor any error of
                        // the update is acted on.
                        @Override
                        public void onNext(String info) {

                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
