/*
 * A message that someone praised my comment: who praised it, whose comment it is, its text, and
 * two separate times, praiseDate for the praise and commentDate for the comment itself.
 */
package com.norbelix.zhixun.entity;

/**
 * 资讯消息：某人赞了我的评论
 */
public class PraiseInfo {

    private String fromNickName;
    private String toNickName;
    private String commentContent;
    private long praiseDate;
    private long commentDate;

    public String getFromNickName() {
        return fromNickName;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public long getPraiseDate() {
        return praiseDate;
    }

    public long getCommentDate() {
        return commentDate;
    }
}
