/*
 * Reports every horizontal scroll change to one listener and passes the view itself, so a single
 * listener shared by two scroll views can tell which one moved and copy its position to the other.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动位置的 HorizontalScrollView，回调带上自身，便于两个表格联动。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    /**
     * Only one listener is kept; setting another replaces it, and null turns reporting off.
     */
    private IScrollChangedListener mScrollChangedListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(IScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollChangedListener != null) {
            // The framework's scroll values are passed on unchanged, after the superclass has
            // handled them.
            mScrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface IScrollChangedListener {
        void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
