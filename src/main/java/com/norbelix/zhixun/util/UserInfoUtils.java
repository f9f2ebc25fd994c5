/*
 * Keeps the logged-in user in two places: a JSON copy in shared preferences under the key "user",
 * and static fields mirrored from it. saveUser writes the preference and then refreshes the
 * fields. init reads the stored JSON back into the fields, so it must run before the fields are
 * trusted after a restart. exitLogin saves null, which stores an empty string and clears every
 * field. All three paths update the fields through resetState.
 */
package com.norbelix.zhixun.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norbelix.zhixun.entity.LocalUserInfo;

/**
 * 获取保存用户登录信息
 *
 */
public class UserInfoUtils {
    /***
     * 是否已登录
     */
    public static boolean isLogin = false;
    /***
     * 是否绑定手机号码
     */
    public static boolean isBindPhone = false;
    /**
     * 用户id
     */
    public static String id = "";
    /***
     * 用户类型
     */
    public static int memberType = 0;
    /**
     * 游客id
     */
    public static String testId = "2018013000003653";
    /**
     * 平台用户id
     */
    public static String user_login_id = "";
    /**
     * 平台用户昵称
     */
    public static String user_nickname = "";
    /**
     * 用户头像地址
     */
    public static String user_icon = "";
    /**
     * 用户绑定的手机号码
     */
    public static String bind_phone = "";

    public static void saveUser(Context context, LocalUserInfo user) {
        if (user != null) {
            String userJson = new Gson().toJson(user);
            SharedPreferencesUtils.put(context, "user", userJson);
        } else {
            // An empty string, rather than a removed key, marks "no user". getUser treats it the
            // same as a missing key.
            SharedPreferencesUtils.put(context, "user", "");
        }
        resetState(user);
    }

    /**
     * Copies the user into the static fields. A null user clears the id, type, profile fields,
     * bound phone and login flag. isBindPhone is set only from a non-null bind mobile.
     */
    private static void resetState(LocalUserInfo user) {
        if (user != null) {
            isLogin = true;
            id = user.getMemberId();
            memberType = user.getMemberType();
            // With a non-null user but a null mobile, bind_phone keeps whatever it held before.
            // Only the null-user branch clears it.
            if (user.getBindMobile() != null) {
                isBindPhone = true;
                bind_phone = user.getBindMobile();
            } else {
                isBindPhone = false;
            }
            user_login_id = user.getPlatformId();
            user_nickname = user.getNickName();
            user_icon = user.getUserIcon();
        } else {
            id = "";
            memberType = 0;
            user_login_id = "";
            user_nickname = "";
            user_icon = "";
            bind_phone = "";
            isBindPhone = false;
            isLogin = false;
        }
    }

    public static LocalUserInfo getUser(Context context) {
        String userJson = (String) SharedPreferencesUtils.get(context, "user", "");
        LocalUserInfo user;
        // An empty or missing value yields null. Stored text that is not valid JSON makes Gson
        // throw instead of returning null.
        if (!TextUtils.isEmpty(userJson)) {
            user = new Gson().fromJson(userJson, LocalUserInfo.class);
        } else {
            user = null;
        }
        return user;
    }

    public static void init(Context context) {
        LocalUserInfo user = getUser(context);
        resetState(user);
    }

    public static void exitLogin(Context context) {
        saveUser(context, null);
    }
}
