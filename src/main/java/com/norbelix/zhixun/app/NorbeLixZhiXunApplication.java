/*
 * Sets up the whole app process. Multidex is installed when the base context attaches. onCreate
 * then starts lifecycle tracking, the user-info helper, the Weibo SDK and the Umeng analytics
 * scenario, and finally sets up push. Push setup runs only if four runtime permissions are already
 * granted. A successful registration stores the device token in ConstantsValue.deviceToken and
 * then broadcasts com.zhixun.updatetoken. A clicked notification is routed by its openType and
 * openUrl extras to an article screen, to a web view, or to nothing.
 */
package com.norbelix.zhixun.app;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.norbelix.zhixun.ui.activity.AgentWebViewActivity;
import com.norbelix.zhixun.ui.activity.InfoMationDetailsActivity;
import com.norbelix.zhixun.util.ConstantsValue;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

public class NorbeLixZhiXunApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // This runs in attachBaseContext, before onCreate, so classes held in secondary dex files
        // can be loaded before any initializer below uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppStatusTracker.init(this);// 初始化APP的生命周期监听
        // 初始化用户信息工具类
        UserInfoUtils.init(NorbeLixZhiXunApplication.this);
        //微博的初始化
        WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY","http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        // 设置友盟统计场景类型为普通统计
        MobclickAgent.setScenarioType( this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 友盟消息推送初始化
        registerPush();
    }

    public void registerPush(){
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
        };
        // Every permission in perms must already be granted. If any one is missing, neither the
        // push registration nor the click handler is set up, and nothing here asks again or
        // retries later.
        if (EasyPermissions.hasPermissions(this, perms)) {
            final PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.setDebugMode(false);
            // 通知栏最多显示最近的几条通知
            mPushAgent.setDisplayNotificationNumber(3);
            //注册推送服务
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功  获取到了   device Token
                    ConstantsValue.deviceToken=deviceToken;

                    // The token is stored before the broadcast goes out, so a receiver that reads
                    // ConstantsValue.deviceToken on this action sees the new value.
                    sendBroadcast(new Intent("com.zhixun.updatetoken"));
                }

                // Failure is ignored: deviceToken keeps whatever it held before, and no broadcast
                // is sent.
                @Override
                public void onFailure(String s, String s1) {
                    //注册失败

                }
            });

            UmengNotificationClickHandler umengNotificationClickHandler= new UmengNotificationClickHandler(){
                @Override
                public void dealWithCustomAction(Context context, UMessage msg) {
                    // With these empty defaults, a message that has no openType extra matches no
                    // case below, so no activity is started here.
                    String openType="";
                    String openUrl="";
                    Set<Map.Entry<String, String>> entries = msg.extra.entrySet();
                    // Keys are matched without regard to case, so if the extras hold both openType
                    // and OPENTYPE, whichever the map yields last wins.
                    for (Map.Entry  entry :entries){
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        if ("openType".equalsIgnoreCase(key))
                            openType=value;
                        if ("openUrl".equalsIgnoreCase(key))
                            openUrl=value;
                    }
                    // For example, openType 2 with openUrl 42 starts InfoMationDetailsActivity
                    // with articleId 42. openType 3 passes openUrl as url to AgentWebViewActivity.
                    // A value of 1, or any other value, starts nothing.
                    switch (openType) {
                        case "1"://不需要处理，点击即可启动app
                            break;
                        case "2"://打开文章

                            Intent intent=new Intent(context, InfoMationDetailsActivity.class);
                            intent.putExtra("articleId",openUrl);
                            // The startActivity call below is the Application's own, and starting
                            // an activity from outside an Activity needs FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                        case "3"://打开链接
                            Intent intent2=new Intent(context, AgentWebViewActivity.class);
                            intent2.putExtra("url",openUrl);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                            break;
                    }

                }
            };

            mPushAgent.setNotificationClickHandler(umengNotificationClickHandler);
        }

    }


}
