package com.norbelix.zhixun.util;

/**
 * 屏幕点击相关
 */
public class ScreenUtils {

    private static long lastClickTime;

    /**
     * True when the previous call was less than 500 ms ago, so a rapid second tap can be ignored.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
