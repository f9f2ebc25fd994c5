/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): Weibo share. The Weibo client is not installed
 * here, so a share fails at once: an activity that is a WbShareCallback gets onWbShareFail on its
 * UI thread.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    /** May be called from any thread. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (mActivity instanceof WbShareCallback) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WbShareCallback) mActivity).onWbShareFail();
                }
            });
        }
    }

    /** Reads a share result sent back by the Weibo client; none is ever sent here. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
