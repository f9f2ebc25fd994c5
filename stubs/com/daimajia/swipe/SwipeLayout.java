/*
 * Stand-in for AndroidSwipeLayout (com.daimajia.swipe): a FrameLayout whose first child is the
 * bottom view (e.g. a delete button) at the right edge and whose last child is the surface view.
 * Dragging the surface to the left reveals the bottom view; releasing settles it open or closed.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public enum Status {
        Middle, Open, Close
    }

    private final ViewDragHelper mDragHelper;
    /** Current left offset of the surface: 0 closed, minus the bottom width open. */
    private int mSurfaceOffset;

    /**
     * Here attrs reach only FrameLayout. The library's own swipe attributes, such as drag edge and
     * show mode, are not read, so the bottom view always sits at the right edge, unlike the
     * library, which supports other edges and modes.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getBottomWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - getBottomWidth(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mSurfaceOffset = left - getPaddingLeft();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && -mSurfaceOffset > getBottomWidth() / 2);
                int left = getPaddingLeft() - (open ? getBottomWidth() : 0);
                mDragHelper.settleCapturedViewAt(left, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private int getBottomWidth() {
        return getChildCount() < 2 ? 0 : getBottomView().getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) {
            return;
        }
        View bottomView = getBottomView();
        int bottomRight = right - left - getPaddingRight();
        bottomView.layout(bottomRight - bottomView.getMeasuredWidth(), bottomView.getTop(), bottomRight, bottomView.getBottom());
        getSurfaceView().offsetLeftAndRight(mSurfaceOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public Status getOpenStatus() {
        if (mSurfaceOffset == 0) {
            return Status.Close;
        }
        return mSurfaceOffset == -getBottomWidth() ? Status.Open : Status.Middle;
    }

    /** Moves the surface back over the bottom view at once. */
    public void close() {
        mDragHelper.abort();
        getSurfaceView().offsetLeftAndRight(-mSurfaceOffset);
        mSurfaceOffset = 0;
        invalidate();
    }
}
