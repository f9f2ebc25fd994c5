/*
 * Footer for the pull-to-refresh layout. The layout calls its IBottomView methods as the user
 * pulls up, releases, triggers a load and finishes, and each call sets the spinner's visibility
 * and the tip text. The spinner is visible only from startAnim until the next onFinish, reset or
 * onPullingUp.
 */
package com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbelix.zhixun.ui.widget.tkrefreshlayout.IBottomView;

/**
 * 加载更多底部：一个小进度圈加一行提示文字。
 */
public class LoadMoreView extends LinearLayout implements IBottomView {
    private ProgressBar mProgressBar;
    private TextView mTips;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(size, size));
        mTips = new TextView(context);
        mTips.setTextSize(13);
        mTips.setTextColor(Color.GRAY);
        mTips.setPadding(size / 2, 0, 0, 0);
        addView(mTips);
        // Hides the spinner and sets the idle text, so a new footer starts at rest.
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        mProgressBar.setVisibility(GONE);
        // fraction is the pulled distance over the trigger height, so the release prompt appears
        // once the pull reaches the trigger, e.g. 50 px of a 50 px trigger gives 1.
        mTips.setText(fraction < 1f ? "上拉加载更多" : "松开加载更多");
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        mTips.setText("上拉加载更多");
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        mProgressBar.setVisibility(VISIBLE);
        mTips.setText("正在加载...");
    }

    @Override
    public void onFinish() {
        mProgressBar.setVisibility(GONE);
        mTips.setText("加载完成");
    }

    @Override
    public void reset() {
        mProgressBar.setVisibility(GONE);
        mTips.setText("上拉加载更多");
    }
}
