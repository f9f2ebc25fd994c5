/*
 * Draws the pull-to-refresh header. While the user pulls, onPullingDown picks one of fifty arrow
 * frames from the pull fraction. startAnim then hides the arrow and plays a frame animation on a
 * second image. onFinish stops that animation after a delay and calls the caller's listener, and
 * reset or onPullReleasing bring the arrow back. Both ImageViews and the AnimationDrawable come
 * from a layout inflated once in the constructor, so that layout must supply both image ids and an
 * animation drawable on the loading image.
 */
package com.norbelix.zhixun.ui.widget.tkrefreshlayout.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.IHeaderView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.OnAnimEndListener;

/**
 * getView returns this same FrameLayout, which holds the inflated layout as its only child.
 */
public class NorbeLixRefreshView extends FrameLayout implements IHeaderView {

    /**
     * Image holding the AnimationDrawable played during refresh; it is hidden while pulling and
     * shown by startAnim.
     */
    private ImageView loadingView;
    /**
     * Arrow image whose drawable onPullingDown swaps frame by frame as the pull fraction grows.
     */
    private ImageView refreshView;
    /**
     * Taken from loadingView's drawable once in init. startAnim starts it and onFinish stops it;
     * reset and onPullReleasing only change visibility, so the animation keeps running until
     * onFinish.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Lower end of the fraction range that changes the arrow; at or below 0.5 the arrow keeps its
     * current frame.
     */
    private float min = 0.5f;
    /**
     * Upper end of that range; fifty bands of width distance end at 0.5 + 50 × 0.014 = 1.2, which
     * is this value.
     */
    private float max = 1.2f;
    /**
     * Width of one frame's band of the fraction; changing it without changing max or the frame
     * count makes the bands stop short of max or run past it.
     */
    private float distance = 0.014f;

    /**
     * Each constructor delegates down to the three-argument one, so init runs once whichever
     * constructor the view system calls.
     */
    public NorbeLixRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public NorbeLixRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NorbeLixRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with no parent and then adds the root as the only child, so the root's own layout_*
     * attributes are ignored and FrameLayout's default match-parent params apply.
     */
    private void init() {
        View mView = View.inflate(getContext(), R.layout.view_yunshuheader, null);
        loadingView = (ImageView) mView.findViewById(R.id.iv_loading);
        refreshView = (ImageView) mView.findViewById(R.id.iv_arrow);
        // The cast needs iv_loading's drawable to be an AnimationDrawable, or a ClassCastException
        // is thrown here; a missing drawable leaves the field null, and startAnim then throws on
        // isRunning.
        animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        addView(mView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Maps the fraction to a frame k from 1 to 50, where frame k covers the open band from 0.5
        // + (k−1) × 0.014 to 0.5 + k × 0.014. For example, 0.8 lies 0.3 past min, and 0.294 < 0.3
        // < 0.308 selects band 22, so refresh_loadingnew_22 is shown; 0.51 lies 0.01 past min and
        // shows frame 01.
        if (fraction > min && fraction < max) {
            // The lower edge of frame 01 is the outer check fraction > min, so this branch only
            // tests the upper edge.
            if (fraction < min + distance) {
                // setImageResource runs on every call that lands in a band, even when the frame is
                // the same as on the previous call.
                refreshView.setImageResource(R.drawable.refresh_loadingnew_01);
            } else if (fraction > min + distance && fraction < min + distance * 2) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_02);
            } else if (fraction > min + distance * 2f && fraction < min + distance * 3) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_03);
            } else if (fraction > min + distance * 3 && fraction < min + distance * 4) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_04);
            } else if (fraction > min + distance * 4 && fraction < min + distance * 5) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_05);
            } else if (fraction > min + distance * 5 && fraction < min + distance * 6) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_06);
            } else if (fraction > min + distance * 6 && fraction < min + distance * 7) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_07);
            } else if (fraction > min + distance * 7 && fraction < min + distance * 8) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_08);
            } else if (fraction > min + distance * 8 && fraction < min + distance * 9) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_09);
            } else if (fraction > min + distance * 9 && fraction < min + distance * 10) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_10);
            } else if (fraction > min + distance * 10 && fraction < min + distance * 11) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_11);
            } else if (fraction > min + distance * 11 && fraction < min + distance * 12) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_12);
            } else if (fraction > min + distance * 12 && fraction < min + distance * 13) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_13);
            } else if (fraction > min + distance * 13 && fraction < min + distance * 14) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_14);
            } else if (fraction > min + distance * 14 && fraction < min + distance * 15) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_15);
            } else if (fraction > min + distance * 15 && fraction < min + distance * 16) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_16);
            } else if (fraction > min + distance * 16 && fraction < min + distance * 17) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_17);
            } else if (fraction > min + distance * 17 && fraction < min + distance * 18) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_18);
            } else if (fraction > min + distance * 18 && fraction < min + distance * 19) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_19);
            } else if (fraction > min + distance * 19 && fraction < min + distance * 20) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_20);
            } else if (fraction > min + distance * 20 && fraction < min + distance * 21) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_21);
            } else if (fraction > min + distance * 21 && fraction < min + distance * 22) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_22);
            } else if (fraction > min + distance * 22 && fraction < min + distance * 23) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_23);
            } else if (fraction > min + distance * 23 && fraction < min + distance * 24) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_24);
            } else if (fraction > min + distance * 24 && fraction < min + distance * 25) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_25);
            } else if (fraction > min + distance * 25 && fraction < min + distance * 26) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_26);
            } else if (fraction > min + distance * 26 && fraction < min + distance * 27) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_27);
            } else if (fraction > min + distance * 27 && fraction < min + distance * 28) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_28);
            } else if (fraction > min + distance * 28 && fraction < min + distance * 29) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_29);
            } else if (fraction > min + distance * 29 && fraction < min + distance * 30) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_30);
            } else if (fraction > min + distance * 30 && fraction < min + distance * 31) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_31);
            } else if (fraction > min + distance * 31 && fraction < min + distance * 32) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_32);
            } else if (fraction > min + distance * 32 && fraction < min + distance * 33) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_33);
            } else if (fraction > min + distance * 33 && fraction < min + distance * 34) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_34);
            } else if (fraction > min + distance * 34 && fraction < min + distance * 35) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_35);
            } else if (fraction > min + distance * 35 && fraction < min + distance * 36) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_36);
            } else if (fraction > min + distance * 36 && fraction < min + distance * 37) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_37);
            } else if (fraction > min + distance * 37 && fraction < min + distance * 38) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_38);
            } else if (fraction > min + distance * 38 && fraction < min + distance * 39) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_39);
            } else if (fraction > min + distance * 39 && fraction < min + distance * 40) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_40);
            } else if (fraction > min + distance * 40 && fraction < min + distance * 41) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_41);
            } else if (fraction > min + distance * 41 && fraction < min + distance * 42) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_42);
            } else if (fraction > min + distance * 42 && fraction < min + distance * 43) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_43);
            } else if (fraction > min + distance * 43 && fraction < min + distance * 44) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_44);
            } else if (fraction > min + distance * 44 && fraction < min + distance * 45) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_45);
            } else if (fraction > min + distance * 45 && fraction < min + distance * 46) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_46);
            } else if (fraction > min + distance * 46 && fraction < min + distance * 47) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_47);
            } else if (fraction > min + distance * 47 && fraction < min + distance * 48) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_48);
            } else if (fraction > min + distance * 48 && fraction < min + distance * 49) {
                refreshView.setImageResource(R.drawable.refresh_loadingnew_49);
            } else if (fraction > min + distance * 49 && fraction < min + distance * 50) {
                // The band edges are computed in float on each call, so min + 50 × distance
                // reaches max only up to rounding.
                refreshView.setImageResource(R.drawable.refresh_loadingnew_50);
            }
        }
    }

    /**
     * Shows the arrow and hides the loading image without touching the animation; fraction and
     * heights are not used.
     */
    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        refreshView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    /**
     * Heights are ignored; the arrow is hidden and the loading image shown before its frame
     * animation is started.
     */
    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        // Starting only when not already running leaves a playing animation untouched if startAnim
        // is called again.
        if (!animationDrawable.isRunning())
            animationDrawable.start();
    }


    /**
     * animEndListener must be non-null, because the posted Runnable calls it without a check.
     */
    @Override
    public void onFinish(final OnAnimEndListener animEndListener) {
        // 延迟 400ms 后停止动画并回调
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's UI thread after the delay; the check stops the animation only
                // if it is playing, as when startAnim was never called.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                // The listener is called whether or not an animation was stopped.
                animEndListener.onAnimEnd();
            }
        }, 400);

    }

    /**
     * Restores the same visibility as onPullReleasing; the animation is stopped only by onFinish,
     * and the arrow keeps whichever frame onPullingDown set last.
     */
    @Override
    public void reset() {
        refreshView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }
}
