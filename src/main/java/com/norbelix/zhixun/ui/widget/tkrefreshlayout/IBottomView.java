package com.norbelix.zhixun.ui.widget.tkrefreshlayout;

import android.view.View;

/**
 * 加载更多view
 */

public interface IBottomView {

    /**
     * 获取当前的view  一般直接返回this
     * @return
     */
    View getView();

    /**
     * 手指上拉过程中的回调函数
     * @param fraction  滑动比例 0〜1
     * @param maxBottomHeight 底部最大全部高度
     * @param bottomHeight 当前底部的高度
     */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /**
     * 手指上拉超过 bottom height， 释放手指时候的回调函数
     * @param fraction 滑动比例
     * @param maxBottomHeight  底部最大高度
     * @param bottomHeight  当前底部的高度
     */
    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    /**
     * startLoadMore 回调函数
     * @param maxBottomHeight 底部最大高度
     * @param bottomHeight 当前底部的高度
     */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /**
     * Unlike IHeaderView.onFinish, this takes no end listener, so callers get no signal through
     * this interface when the footer finishes.
     */
    void onFinish();
    void reset();
}
