package com.norbelix.zhixun.ui.widget.tkrefreshlayout;

import android.view.MotionEvent;

/**
 * Callbacks for each touch stage: press, scroll, fling and release, each given the MotionEvents it
 * concerns.
 */
public interface OnGestureListener {
    /***按下***/
    void onDown(MotionEvent e);
    /***滑动***/
    void onScroll(MotionEvent downE, MotionEvent moveE, float distanceX, float distanceY);
    /**
     * 快速滑动
     * @param e1  按下的点
     * @param e2  抬起的点
     * @param velocityX  x方向的速度
     * @param velocityY  y方向的速度
     */
    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    /***抬起***/
    void onUp(MotionEvent e, boolean isMoving);
}
