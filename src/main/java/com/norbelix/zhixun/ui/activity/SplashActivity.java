/*
 * Launch screen that records app status 1 and then, after 500 ms, opens GuideActivity or
 * MainActivity depending on the "isfirst" preference. It then finishes itself, so going back from
 * the next screen does not return here.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.util.SharedPreferencesUtils;

/**
 * 启动页面
 *
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status is set before super.onCreate, so it is recorded before the base class's
        // creation steps run.
        AppStatusTracker.getInstance().setAppStatus(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_splash, -1, -1, 2);
    }

    @Override
    protected void setUpStatusBar() {

    }

    @Override
    protected void attachView() {

    }

    @Override
    protected void setUpView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The default of true sends a first launch with no stored value to the guide
                // screen; only an explicit false goes straight to MainActivity.
                Boolean isfirst = (Boolean) SharedPreferencesUtils.get(SplashActivity.this, "isfirst", true);
                if (isfirst){
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                }else{
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                finish();
            }
        }, 500);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void clickEvent(View v) {

    }
}
