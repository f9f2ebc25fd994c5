/*
 * Writes error-level lines through android.util.Log, under the fixed tag or one the caller gives;
 * a null message is logged as "null".
 */
package com.norbelix.zhixun.util;

import android.util.Log;

/**
 * 日志工具，统一经 android.util.Log 输出
 */
public class LogUtils {

    private static final String TAG = "zhixun";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
