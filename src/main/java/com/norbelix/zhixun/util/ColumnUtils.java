package com.norbelix.zhixun.util;

import android.content.Context;

import com.google.gson.Gson;
import com.norbelix.zhixun.entity.ColumnCacheInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * 资讯栏目列表的磁盘缓存（应用缓存目录下的 JSON 文件），无网络时用来恢复栏目
 */
public class ColumnUtils {

    private static final String FILE_NAME = "column_cache.json";

    private static File cacheFile(Context context) {
        return new File(context.getCacheDir(), FILE_NAME);
    }

    /**
     * Replaces the cached column list. A failed write is logged and leaves no usable cache.
     */
    public static void saveColumnList(Context context, ColumnCacheInfo columnCacheInfo) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(cacheFile(context)), "UTF-8")) {
            new Gson().toJson(columnCacheInfo, writer);
        } catch (IOException e) {
            LogUtils.e("ColumnUtils", "save failed: " + e.getMessage());
        }
    }

    /**
     * The cached column list, or null when nothing was cached or the file cannot be read.
     */
    public static ColumnCacheInfo getColumnList(Context context) {
        File file = cacheFile(context);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(reader, ColumnCacheInfo.class);
        } catch (Exception e) {
            LogUtils.e("ColumnUtils", "read failed: " + e.getMessage());
            return null;
        }
    }
}
