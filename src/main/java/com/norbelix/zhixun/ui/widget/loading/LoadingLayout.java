/*
 * Lays a full-size white status panel over the content it wraps. The panel shows a spinner, a
 * message or both, as chosen by setStatus, and is hidden on success. setStatus also raises the
 * panel above the content. Because the panel has a click listener, it takes touches meant for the
 * content beneath, and a click passes to the reload listener only in the error and no-network
 * states.
 */
package com.norbelix.zhixun.ui.widget.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态布局：包住页面内容，按状态盖上一层加载中/空/出错/无网络的提示。
 * 状态码：0 成功（显示内容），1 无数据，2 出错，3 无网络，4 加载中。
 * 出错和无网络时点击提示层回调 {@link OnReloadListener}。
 */
public class LoadingLayout extends FrameLayout {
    private static final int SUCCESS = 0;
    private static final int EMPTY = 1;
    private static final int ERROR = 2;
    private static final int NO_NETWORK = 3;
    private static final int LOADING = 4;

    private LinearLayout mStatusView;
    private ProgressBar mProgressBar;
    private TextView mMessage;
    private OnReloadListener mOnReloadListener;
    /**
     * Read by the panel's click listener to decide whether a tap means reload.
     */
    private int mStatus = SUCCESS;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStatusView = new LinearLayout(context);
        mStatusView.setOrientation(LinearLayout.VERTICAL);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setBackgroundColor(Color.WHITE);
        mProgressBar = new ProgressBar(context);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setTextSize(14);
        mMessage.setGravity(Gravity.CENTER);
        mStatusView.addView(mProgressBar);
        mStatusView.addView(mMessage);
        mStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the error and no-network states offer a reload.
                if ((mStatus == ERROR || mStatus == NO_NETWORK) && mOnReloadListener != null) {
                    mOnReloadListener.onReload(v);
                }
            }
        });
        // Hidden until the first setStatus call, so the content shows by default.
        mStatusView.setVisibility(GONE);
        addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 0 成功，1 无数据，2 出错，3 无网络，4 加载中
     */
    public void setStatus(int status) {
        mStatus = status;
        // Inflated content is added after the status view, so it is raised above it here.
        mStatusView.bringToFront();
        // Any code other than 0 shows the panel; the spinner appears only for 4.
        mStatusView.setVisibility(status == SUCCESS ? GONE : VISIBLE);
        mProgressBar.setVisibility(status == LOADING ? VISIBLE : GONE);
        // Neither success nor an unknown code has a case here, so the earlier message stays; e.g.
        // setStatus(7) shows the panel with whatever text was last set.
        switch (status) {
            case EMPTY:
                mMessage.setText("暂无数据");
                break;
            case ERROR:
                mMessage.setText("加载失败，点击重新加载");
                break;
            case NO_NETWORK:
                mMessage.setText("网络不可用，点击重新加载");
                break;
            case LOADING:
                mMessage.setText("加载中...");
                break;
        }
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        mOnReloadListener = onReloadListener;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
