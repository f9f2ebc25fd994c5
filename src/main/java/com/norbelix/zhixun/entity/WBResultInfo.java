/*
 * Keeps only the user's display name and high-resolution avatar from the reply, read through
 * getters with no setters.
 */
package com.norbelix.zhixun.entity;

/**
 * 微博 users/show.json 的回复，字段名即微博的 JSON 键
 */
public class WBResultInfo {

    private String name;
    private String avatar_hd;

    public String getName() {
        return name;
    }

    public String getAvatar_hd() {
        return avatar_hd;
    }
}
