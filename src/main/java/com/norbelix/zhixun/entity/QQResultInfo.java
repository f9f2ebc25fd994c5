package com.norbelix.zhixun.entity;

/**
 * QQ SDK get_user_info 的回复，字段名即 QQ 的 JSON 键
 */
public class QQResultInfo {

    private String nickname;
    private String figureurl_qq_1;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
