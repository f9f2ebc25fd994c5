/*
 * Click handler for a share panel. Its builder-style setters fill in the title, description, link,
 * image URL and a Weibo share handler. onClick routes the tapped view's id to the matching
 * ShareUtils call, logs an analytics event and reports a channel code to the registered
 * IShareChanneListener. QQ and QQ-zone shares run on the click thread with a QQUiListener that
 * toasts success, failure or cancel, while Weibo and WeChat shares each start a new thread.
 * onClick reads the fields at click time, so all content and the channel listener should be set
 * before clicks arrive.
 */
package com.norbelix.zhixun.interfaces;

import android.app.Activity;
import android.view.View;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.util.ScreenUtils;
import com.norbelix.zhixun.util.ShareUtils;
import com.norbelix.zhixun.util.ToastUtils;

public class ShareOnclickListener implements View.OnClickListener {
    private Activity mActivity;
    private String mTitle;
    private String mDescription;
    private String mIcon_imgurl;
    private String mUrl;
    private WbShareHandler mWbShareHandler;
    private IShareChanneListener mIShareChanneListener;

    /**
     * Must be set before any share button is clicked, because each case calls the listener without
     * a null check.
     */
    public void setmIShareChanneListener(IShareChanneListener iShareChanneListener) {
        mIShareChanneListener = iShareChanneListener;
    }

    public ShareOnclickListener(Activity activity) {
        mActivity = activity;
    }

    public ShareOnclickListener setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareOnclickListener setDescription(String description) {
        mDescription = description;
        return this;
    }

    public ShareOnclickListener setUrl(String url) {
        mUrl = url;
        return this;
    }

    public ShareOnclickListener setimgUrl(String imgurl) {
        mIcon_imgurl = imgurl;
        return this;
    }

    public ShareOnclickListener setWbShareHandler(WbShareHandler wbShareHandler) {
        mWbShareHandler = wbShareHandler;
        return this;
    }

    // Channel codes: 1 WeChat, 2 WeChat moments, 3 QQ, 4 QQ zone, 5 Weibo
    @Override
    public void onClick(View view) {
        // When ScreenUtils.isFastDoubleClick() returns true the click is ignored entirely: no
        // share, no analytics event and no channel report.
        if (ScreenUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.normalshare_qq:
                MobclickAgent.onEvent(mActivity, "share_normal_qq");
                ShareUtils.getInstance().share_QQ(mActivity, mTitle, mDescription, mUrl, mIcon_imgurl, new QQUiListener());
                mIShareChanneListener.shareChanne(3);
                break;
            case R.id.normalshare_qq_zone:
                MobclickAgent.onEvent(mActivity, "share_normal_qq_zone");
                ShareUtils.getInstance().share_Qzone(mActivity, mTitle, mDescription, mUrl, mIcon_imgurl, new QQUiListener());
                mIShareChanneListener.shareChanne(4);
                break;
            case R.id.normalshare_sinaweibo:
                MobclickAgent.onEvent(mActivity, "share_normal_sina");
                // The share call runs on a fresh thread, so shareChanne(5) below may fire before
                // the share itself has started.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils.getInstance().share_WB(mActivity, mWbShareHandler, mTitle, mDescription, mIcon_imgurl, mUrl);
                    }
                }).start();
                mIShareChanneListener.shareChanne(5);
                break;
            case R.id.normalshare_wechat:
                MobclickAgent.onEvent(mActivity, "share_normal_wechat");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils.getInstance().share_WX(mActivity, mTitle, mDescription, mUrl, mIcon_imgurl, false);
                    }
                }).start();
                mIShareChanneListener.shareChanne(1);
                break;
            // Makes the same call as the WeChat case, with the last argument true instead of
            // false. Here the analytics event is logged after the thread starts.
            case R.id.normalshare_wechat_moments:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils.getInstance().share_WX(mActivity, mTitle, mDescription, mUrl, mIcon_imgurl, true);
                    }
                }).start();
                MobclickAgent.onEvent(mActivity, "share_normal_wechat_moments");
                mIShareChanneListener.shareChanne(2);
                break;
        }
    }
    /**
     * As an inner class it uses the enclosing mActivity for its toasts; a new instance goes with
     * every QQ or QQ-zone share.
     */
    class QQUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            ToastUtils.showShort(mActivity, mActivity.getString(R.string.share_success));
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showShort(mActivity, mActivity.getString(R.string.share_failed));
        }

        @Override
        public void onCancel() {
            ToastUtils.showShort(mActivity, mActivity.getString(R.string.share_cancel));
        }
    }
    /**
     * Receives the channel code of each handled click; view ids with no matching case report
     * nothing.
     */
    public interface IShareChanneListener {
        void shareChanne(int shareChanne);
    }
}
