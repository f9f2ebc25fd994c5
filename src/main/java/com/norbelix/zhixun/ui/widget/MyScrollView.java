/*
 * Reports every vertical scroll change to one optional listener, after the superclass has handled
 * it; setting a new listener replaces the old one, and null stops the calls.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView。
 */
public class MyScrollView extends ScrollView {
    private IScrollChangedListener mScrollChangedListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(IScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollChangedListener != null) {
            // Unlike the horizontal version, the listener gets only the positions and not the
            // view, so it cannot tell apart several scroll views that share it.
            mScrollChangedListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    public interface IScrollChangedListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
