/*
 * A TabLayout that adds no behaviour of its own; its three constructors pass straight to the
 * superclass, so it can be inflated from XML with or without a style attribute.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 资讯栏目标签栏。
 */
public class InfoMationTabLayout extends TabLayout {

    public InfoMationTabLayout(Context context) {
        super(context);
    }

    public InfoMationTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoMationTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
