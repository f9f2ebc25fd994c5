/*
 * Stand-in for AutoLayout (com.zhy.autolayout): the library scales px sizes written for a design
 * screen to the real screen. This app's layouts here are written in dp/sp, so sizes are left as
 * given.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    /** Leaves the item view's sizes as the layout gives them. */
    public static void autoSize(View view) {
    }
}
