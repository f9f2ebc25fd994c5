package com.norbelix.zhixun.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 分享到微信（好友/朋友圈）、QQ、QQ空间、微博。
 * Each channel goes through its platform's SDK, which reports the result.
 */
public class ShareUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final int THUMB_SIZE = 120;

    private static ShareUtils mInstance;

    public static ShareUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ShareUtils();
        }
        return mInstance;
    }

    /**
     * Shares the article link to a QQ chat; the QQ SDK reports the result to the listener.
     */
    public void share_QQ(Activity activity, String title, String description, String url, String imgUrl, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        Tencent.createInstance(QQ_APP_ID, activity).shareToQQ(activity, params, listener);
    }

    /**
     * Shares the article link to QQ zone, like share_QQ.
     */
    public void share_Qzone(Activity activity, String title, String description, String url, String imgUrl, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        ArrayList<String> images = new ArrayList<>();
        images.add(imgUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        Tencent.createInstance(QQ_APP_ID, activity).shareToQzone(activity, params, listener);
    }

    /**
     * Shares the article link to Weibo through the handler; the Weibo SDK reports the result to
     * the activity's WbShareCallback. May be called off the main thread.
     */
    public void share_WB(Activity activity, WbShareHandler handler, String title, String description, String imgUrl, String url) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        message.textObject.text = title + " " + url;
        message.mediaObject = new WebpageObject();
        message.mediaObject.title = title;
        message.mediaObject.description = description;
        message.mediaObject.actionUrl = url;
        handler.shareMessage(message, false);
    }

    /**
     * Shares a web page to WeChat: to moments when isTimeline, otherwise to a chat. Called off
     * the main thread, since it downloads the thumbnail.
     */
    public void share_WX(final Activity activity, String title, String description, String url, String imgUrl, boolean isTimeline) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            toast(activity, "您还未安装微信客户端");
            return;
        }
        api.registerApp(WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = loadThumb(activity, imgUrl);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * The image as a small JPEG for the WeChat card, or null when it cannot be loaded.
     */
    private byte[] loadThumb(Activity activity, String imgUrl) {
        try {
            Bitmap bitmap = Glide.with(activity.getApplicationContext()).load(imgUrl).asBitmap()
                    .into(THUMB_SIZE, THUMB_SIZE).get();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return out.toByteArray();
        } catch (Exception e) {
            LogUtils.e("ShareUtils", "thumb failed: " + e.getMessage());
            return null;
        }
    }

    private void toast(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(activity, message);
            }
        });
    }
}
