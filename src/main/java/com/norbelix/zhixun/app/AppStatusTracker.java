package com.norbelix.zhixun.app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application and its start status for code that has no context of its own (the API
 * client, the error handler). init runs once in NorbeLixZhiXunApplication.onCreate, before any
 * getInstance().
 */
public class AppStatusTracker {

    private static AppStatusTracker tracker;

    private final Application mApplication;

    /**
     * 0 until SplashActivity has run, then what it set (1: started normally).
     */
    private int mAppStatus;

    private AppStatusTracker(Application application) {
        mApplication = application;
    }

    public static void init(Application application) {
        tracker = new AppStatusTracker(application);
    }

    public static AppStatusTracker getInstance() {
        return tracker;
    }

    public Context getAppContext() {
        return mApplication.getApplicationContext();
    }

    public int getAppStatus() {
        return mAppStatus;
    }

    public void setAppStatus(int appStatus) {
        mAppStatus = appStatus;
    }
}
