/*
 * Keeps the access token and the openid from the refresh reply, read-only through getters; other
 * keys of the reply have no field here.
 */
package com.norbelix.zhixun.entity;

/**
 * 微信 sns/oauth2/refresh_token 的回复，字段名即微信的 JSON 键
 */
public class WXRTokenResult {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
