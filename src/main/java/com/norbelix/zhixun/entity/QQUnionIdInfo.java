package com.norbelix.zhixun.entity;

/**
 * QQ oauth2.0/me?unionid=1 的回复，字段名即 QQ 的 JSON 键
 */
public class QQUnionIdInfo {

    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
