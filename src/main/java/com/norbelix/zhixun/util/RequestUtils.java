package com.norbelix.zhixun.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.norbelix.zhixun.BuildConfig;
import com.norbelix.zhixun.api.ZhiXunApi;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数、请求体和公共请求头的取值
 */
public class RequestUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * JSON body of the given text. Callers pass the same string they signed.
     */
    public static RequestBody getRequestBody(String json) {
        return RequestBody.create(JSON, json);
    }

    /**
     * The parameter map as a JSON object string, used both as the body and inside the signature.
     */
    public static String getRequestParams(Map<String, Object> paramsMap) {
        return new Gson().toJson(paramsMap);
    }

    /**
     * Timestamp that goes into POST signatures. It is the value the main client sends as
     * x-timestamp (ZhiXunApi.time), so the server can check the signature against the header.
     * The main client is created first if it does not exist yet, since that is what sets it.
     */
    public static String getTime() {
        if (ZhiXunApi.time == null) {
            ZhiXunApi.getInstance();
        }
        return ZhiXunApi.time;
    }

    /**
     * Current time in milliseconds, as text.
     */
    public static String getNowTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Android release, for example "9".
     */
    public static String getAndroidVersion() {
        return headerSafe(Build.VERSION.RELEASE);
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getMobileResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * Device maker and model, for example "Xiaomi MI 6".
     */
    public static String getAndroidMobile() {
        return headerSafe(Build.MANUFACTURER + " " + Build.MODEL);
    }

    /**
     * App store channel the package was built for (the build flavour).
     */
    public static String getDownSource() {
        return BuildConfig.FLAVOR;
    }

    /**
     * versionName of the installed package, or the build's version name when the package manager
     * has none.
     */
    public static String getAppVersionName(Context context) {
        String name = null;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return headerSafe(name == null ? BuildConfig.VERSION_NAME : name);
    }

    /**
     * OkHttp rejects null and non-ASCII header values: null becomes "unknown" and any character
     * outside printable ASCII becomes '_'.
     */
    private static String headerSafe(String value) {
        if (value == null) {
            return "unknown";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            sb.append(c >= 0x20 && c < 0x7f ? c : '_');
        }
        return sb.toString().trim();
    }
}
