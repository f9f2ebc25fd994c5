package com.norbelix.zhixun.ui.widget.tkrefreshlayout;

/**
 * 刷新/加载更多回调，按需覆盖。
 */
public abstract class RefreshListenerAdapter {
    /**
     * 下拉刷新
     */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * 加载更多
     */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
