package com.norbelix.zhixun.entity;

/**
 * 微信 sns/oauth2/access_token 的回复，字段名即微信的 JSON 键
 */
public class WXATokenResult {

    private String refresh_token;

    public String getRefresh_token() {
        return refresh_token;
    }
}
