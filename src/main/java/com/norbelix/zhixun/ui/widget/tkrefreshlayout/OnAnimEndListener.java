/*
 * Callback a header view calls once its finish animation has ended.
 */
package com.norbelix.zhixun.ui.widget.tkrefreshlayout;

public interface OnAnimEndListener {
    /**
     * 动画结束
     */
    void onAnimEnd();
}
