package com.norbelix.zhixun.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;

import java.io.ByteArrayOutputStream;

/**
 * 分享到微信（好友/朋友圈）、QQ、QQ空间、微博。
 * WeChat goes through the WeChat open SDK. The QQ and Weibo SDKs here have no share call, so
 * those channels hand the title and link to the installed QQ or Weibo app as plain text, or say
 * that the app is not installed.
 */
public class ShareUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WB_PACKAGE = "com.sina.weibo";
    private static final int THUMB_SIZE = 120;

    private static ShareUtils mInstance;

    public static ShareUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ShareUtils();
        }
        return mInstance;
    }

    /**
     * Shares to a QQ chat. The listener gets no callback: the result is not reported back.
     */
    public void share_QQ(Activity activity, String title, String description, String url, String imgUrl, IUiListener listener) {
        shareText(activity, QQ_PACKAGE, "QQ", title + "\n" + url);
    }

    /**
     * Shares to QQ zone through the QQ app, like share_QQ.
     */
    public void share_Qzone(Activity activity, String title, String description, String url, String imgUrl, IUiListener listener) {
        shareText(activity, QQ_PACKAGE, "QQ", title + "\n" + url);
    }

    /**
     * Shares to Weibo through the Weibo app. May be called off the main thread.
     */
    public void share_WB(Activity activity, WbShareHandler handler, String title, String description, String imgUrl, String url) {
        shareText(activity, WB_PACKAGE, "微博", title + " " + url);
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

    /**
     * Sends text to the app with the given package through ACTION_SEND, on the main thread, or
     * says that the app is not installed.
     */
    private void shareText(final Activity activity, final String packageName, String appName, final String text) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            toast(activity, "您还未安装" + appName + "客户端");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage(packageName);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(intent);
            }
        });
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
