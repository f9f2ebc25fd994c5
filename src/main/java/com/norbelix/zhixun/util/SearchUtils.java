package com.norbelix.zhixun.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norbelix.zhixun.entity.SearchInfo;

/**
 * 搜索历史，按 key（用户 id，平台搜索再加 "1"）以 JSON 存入 SharedPreferences
 */
public class SearchUtils {

    private static final String PREFIX = "search_";

    public static void saveSearch(Context context, String key, SearchInfo searchInfo) {
        SharedPreferencesUtils.put(context, PREFIX + key, new Gson().toJson(searchInfo));
    }

    /**
     * The history saved under key, or null when none was saved.
     */
    public static SearchInfo getSearch(Context context, String key) {
        String json = (String) SharedPreferencesUtils.get(context, PREFIX + key, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SearchInfo.class);
    }
}
