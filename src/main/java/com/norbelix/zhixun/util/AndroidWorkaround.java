package com.norbelix.zhixun.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 虚拟导航栏适配
 */
public class AndroidWorkaround {

    /**
     * Height in px of the virtual navigation bar: the display's real height minus the height
     * available to apps; 0 on devices without one.
     */
    public static int getVirtualBarHeigh(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
