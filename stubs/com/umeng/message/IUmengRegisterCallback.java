/*
 * Stand-in for Umeng push (com.umeng.message): receives the device token of a push registration.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDescription);
}
