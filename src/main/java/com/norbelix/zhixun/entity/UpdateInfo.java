/*
 * Read-only holder of a version check reply: the version string, the update flag and the notice
 * text, exposed through getters without setters.
 */
package com.norbelix.zhixun.entity;

/**
 * 版本更新信息。isNeeded 1 means a forced update.
 */
public class UpdateInfo {

    private String version;
    private int isNeeded;
    private String notice;

    public String getVersion() {
        return version;
    }

    public int getIsNeeded() {
        return isNeeded;
    }

    public String getNotice() {
        return notice;
    }
}
