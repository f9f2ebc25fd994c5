package com.norbelix.zhixun.ui.widget.tkrefreshlayout;

import android.view.View;

/**
 *  刷新 header view 要实现该接口
 *
 */

public interface IHeaderView {
    /**
     *
     * @return  获取当前的view  一般直接返回this
     */
    View getView();

    /**
     * 手指下拉过程中的回调函数
     * @param fraction  滑动比例 0〜1
     * @param maxHeadHeight 头部最大全部高度
     * @param headHeight 当前头部的高度
     */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /**
     * 手指下拉超过 head height， 释放手指时候的回调函数
     * @param fraction 滑动比例
     * @param maxHeadHeight  头部最大高度
     * @param headHeight  当前头部的高度
     */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /**
     * startRefresh 回调函数
     * @param maxHeadHeight 头部最大高度
     * @param headHeight 当前头部的高度
     */
    void startAnim(float maxHeadHeight, float headHeight);


    /**
     *  刷新完成，动画结束后回调 animEndListener
     */
    void onFinish(OnAnimEndListener animEndListener);


    /**
     *  复位到初始状态
     */
    void reset();
}
