package com.norbelix.zhixun.util;

import android.content.Context;

/**
 * px 与 dp 换算
 */
public class DensityUtils {

    /**
     * px in dp for the screen's density, rounded to the nearest whole number.
     */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
