/*
 * Wraps one scrollable child between header and footer strips whose heights follow the pull.
 * checkStartDrag decides whether a vertical move becomes a pull down (child at its top) or a pull
 * up (child at its end). Once it does, the layout intercepts the gesture, and onScroll turns
 * finger travel into a clamped offset. onUp then starts a refresh or a load, or animates the strip
 * shut. finishRefreshing and finishLoadmore close the strip and reset its view.
 */
package com.norbelix.zhixun.ui.widget.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载更多容器。包住一个可滚动的子 View（xml 中的唯一子 View）：
 * 子 View 在顶部时下拉露出 header，松手时超过 header 高度就刷新；
 * 子 View 在底部时上拉露出 footer，超过 footer 高度就加载更多；
 * 子 View 自己滚动到底部时也会自动加载更多（可用 setEnableOverScroll(false) 关闭）。
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final int ANIM_DURATION = 300;

    private View mChildView;
    private FrameLayout mHeadLayout;
    private FrameLayout mBottomLayout;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter mRefreshListener;

    private float mDensity;
    /** 刷新触发高度 / 头部最大高度 / 加载触发高度 / 底部最大高度，单位 px */
    private float mHeadHeight;
    private float mMaxHeadHeight;
    private float mBottomHeight;
    private float mMaxBottomHeight;
    /**
     * Current heights of the header and footer strips in px; the child is shifted down or up by
     * the same amount.
     */
    private float mHeadOffset;
    private float mBottomOffset;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableOverScroll = true;
    /**
     * Set when an operation starts and cleared by the finish methods; while either is set,
     * checkStartDrag refuses new pulls.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;

    private int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * A private copy of the move that started the drag; onScroll measures the pull from it.
     */
    private MotionEvent mDragStartEvent;
    /** 1 下拉中，-1 上拉中，0 未拖动 */
    private int mDragDirection;
    /**
     * Whether the child could still scroll down at the last check, so mScrollWatcher reacts only
     * to a change from true to false.
     */
    private boolean mChildCouldScrollDown;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        // Defaults: a refresh triggers at 60 dp and the header stops at 120 dp; a load triggers at
        // 50 dp and the footer stops at 100 dp.
        mHeadHeight = 60 * mDensity;
        mMaxHeadHeight = 120 * mDensity;
        mBottomHeight = 50 * mDensity;
        mMaxBottomHeight = 100 * mDensity;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadLayout = new FrameLayout(context);
        mBottomLayout = new FrameLayout(context);
        // Default header and footer, as the library has; setHeaderView/setBottomView replace them.
        setHeaderView(new com.norbelix.zhixun.ui.widget.tkrefreshlayout.header.NorbeLixRefreshView(context));
        setBottomView(new com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is read before the strips are added, so it is the first child declared in XML.
        mChildView = getChildAt(0);
        // Both strips start at height 0 and are added last, so they are drawn above the content.
        addView(mHeadLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    public void setHeaderView(IHeaderView headerView) {
        mHeaderView = headerView;
        // Whatever view the strip held is replaced, so only one header shows at a time.
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headerView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setBottomView(IBottomView bottomView) {
        mBottomView = bottomView;
        mBottomLayout.removeAllViews();
        mBottomLayout.addView(bottomView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    /**
     * 子 View 滚动到底部时是否自动加载更多
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
        mEnableOverScroll = enableOverScroll;
    }

    /**
     * @param maxHeadHeight 头部最大高度，单位 dp
     */
    public void setMaxHeadHeight(float maxHeadHeight) {
        mMaxHeadHeight = maxHeadHeight * mDensity;
    }

    /**
     * 露出 header 并回调 onRefresh
     */
    public void startRefresh() {
        if (isRefreshing) return;
        isRefreshing = true;
        // Opens the header to the trigger height, which also pushes the content down by that
        // amount.
        animateOffset(true, mHeadHeight, null);
        mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        // The refresh listener is called without a null check, so setOnRefreshListener must come
        // before any refresh can start.
        mRefreshListener.onRefresh(this);
    }

    /**
     * 露出 footer 并回调 onLoadMore
     */
    public void startLoadMore() {
        if (isLoadingMore) return;
        isLoadingMore = true;
        animateOffset(false, mBottomHeight, null);
        mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
        mRefreshListener.onLoadMore(this);
    }

    public void finishRefreshing() {
        isRefreshing = false;
        // The header plays its own finish animation first. Only when it reports the end does the
        // strip close, and the header is reset once the strip reaches 0.
        mHeaderView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                animateOffset(true, 0, new Runnable() {
                    @Override
                    public void run() {
                        mHeaderView.reset();
                    }
                });
            }
        });
    }

    public void finishLoadmore() {
        isLoadingMore = false;
        // Unlike the header, the footer shows its finished state while the strip is already
        // closing.
        mBottomView.onFinish();
        animateOffset(false, 0, new Runnable() {
            @Override
            public void run() {
                mBottomView.reset();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the observer stops calling into a layout that is no longer in a
        // window.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * Starts load more once when the child's own scrolling (a drag or a fling) reaches its end.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            boolean couldScrollDown = mChildView.canScrollVertically(1);
            // Example: a list scrolled to its last row turns canScrollVertically(1) from true to
            // false, which starts one load. Later callbacks see false twice and do nothing until
            // the child can scroll down again.
            if (mChildCouldScrollDown && !couldScrollDown && mEnableOverScroll && mEnableLoadmore
                    && mBottomView != null && !isRefreshing) {
                startLoadMore();
            }
            mChildCouldScrollDown = couldScrollDown;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                // Records the child's scroll state at touch down as the starting point for
                // mScrollWatcher.
                mGestureListener.onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the child; later moves arrive
                // in onTouchEvent.
                if (checkStartDrag(ev)) return true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection != 0 || checkStartDrag(ev)) {
                    // onScroll measures from the saved start event, not from ACTION_DOWN, so the
                    // slop travelled before the drag began does not count.
                    mGestureListener.onScroll(mDragStartEvent, ev, 0, mLastY - ev.getY());
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onUp runs before mDragDirection is cleared, because it needs the direction to
                // choose between header and footer.
                mGestureListener.onUp(ev, mDragDirection != 0);
                mDragDirection = 0;
                break;
        }
        // Kept so the moves of a touch that no child takes still arrive here.
        return true;
    }

    /**
     * A vertical move past the touch slop starts a pull down when the child is at its top, or a
     * pull up when it is at its end.
     */
    private boolean checkStartDrag(MotionEvent ev) {
        if (isRefreshing || isLoadingMore || mChildView == null) return false;
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && mHeaderView != null && !mChildView.canScrollVertically(-1)) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mEnableLoadmore && mBottomView != null && !mChildView.canScrollVertically(1)) {
            mDragDirection = -1;
        } else {
            return false;
        }
        // The framework reuses event objects after dispatch, so a copy is kept and the previous
        // copy is recycled.
        if (mDragStartEvent != null) mDragStartEvent.recycle();
        mDragStartEvent = MotionEvent.obtain(ev);
        mLastY = ev.getY();
        return true;
    }

    private final OnGestureListener mGestureListener = new OnGestureListener() {
        @Override
        public void onDown(MotionEvent e) {
            mChildCouldScrollDown = mChildView != null && mChildView.canScrollVertically(1);
        }

        @Override
        public void onScroll(MotionEvent downE, MotionEvent moveE, float distanceX, float distanceY) {
            // Half of the finger's travel, so the pull feels damped.
            float offset = (moveE.getY() - downE.getY()) / 2;
            if (mDragDirection == 1) {
                // Example at density 2: the header triggers at 120 px and stops at 240 px. 200 px
                // of travel gives an offset of 100 and a fraction of about 0.83. 600 px is clamped
                // to 240, a fraction of 2, and moving back above the start gives 0.
                setHeadOffset(Math.max(0, Math.min(offset, mMaxHeadHeight)));
                mHeaderView.onPullingDown(mHeadOffset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
            } else if (mDragDirection == -1) {
                // offset is negative for an upward pull, so it is negated before clamping.
                setBottomOffset(Math.max(0, Math.min(-offset, mMaxBottomHeight)));
                mBottomView.onPullingUp(mBottomOffset / mBottomHeight, mMaxBottomHeight, mBottomHeight);
            }
        }

        @Override
        public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings belong to the child; one that reaches its end is caught by mScrollWatcher.
        }

        @Override
        public void onUp(MotionEvent e, boolean isMoving) {
            // A tap, or a move that never became a drag, leaves the strips alone.
            if (!isMoving) return;
            if (mDragDirection == 1) {
                if (mHeadOffset >= mHeadHeight) {
                    startRefresh();
                } else {
                    mHeaderView.onPullReleasing(mHeadOffset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                    animateOffset(true, 0, null);
                }
            } else {
                // Only a pull up gets here, since isMoving means the direction was 1 or −1.
                if (mBottomOffset >= mBottomHeight) {
                    startLoadMore();
                } else {
                    mBottomView.onPullReleasing(mBottomOffset / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                    animateOffset(false, 0, null);
                }
            }
        }
    };

    private void setHeadOffset(float offset) {
        mHeadOffset = offset;
        // The strip's layout height is the offset truncated to whole pixels, e.g. 100.7 becomes
        // 100, while the content is shifted by the exact value.
        mHeadLayout.getLayoutParams().height = (int) offset;
        mHeadLayout.requestLayout();
        mChildView.setTranslationY(offset);
    }

    private void setBottomOffset(float offset) {
        mBottomOffset = offset;
        mBottomLayout.getLayoutParams().height = (int) offset;
        mBottomLayout.requestLayout();
        // A negative translation lifts the content, so the footer shows in the space below it.
        mChildView.setTranslationY(-offset);
    }

    private void animateOffset(final boolean head, float to, final Runnable end) {
        // Starts from the strip's current height, so closing from a short pull and from the
        // trigger height both take 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(head ? mHeadOffset : mBottomOffset, to);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (head) {
                    setHeadOffset(value);
                } else {
                    setBottomOffset(value);
                }
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs the follow-up, such as resetting the header or footer, after the last
                    // frame has been applied.
                    end.run();
                }
            });
        }
        animator.start();
    }
}
