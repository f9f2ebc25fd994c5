/*
 * Keeps four user fields from the reply (openid, nickname, unionid and head image address), each
 * read-only through a getter; other keys of the reply have no field here.
 */
package com.norbelix.zhixun.entity;

/**
 * 微信 sns/userinfo 的回复，字段名即微信的 JSON 键
 */
public class WXResultInfo {

    private String openid;
    private String nickname;
    private String unionid;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
