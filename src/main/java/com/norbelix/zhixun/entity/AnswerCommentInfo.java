/*
 * A comment on an answer as the server lists it, with its author, text, time and praise state.
 * Only the praise count and praise state have setters, so a screen can show a new praise at once
 * without reloading the comment.
 */
package com.norbelix.zhixun.entity;

/**
 * 回答的评论。creatDate is spelled as the server sends it; praise state is
 * changed locally after a successful praise.
 */
public class AnswerCommentInfo {

    private int qaCommentId;
    private String memberId;
    private String nickName;
    private String headImg;
    private String qaCommentContent;
    private long creatDate;
    private int praiseNumber;
    /** 1 已点赞 */
    private int isPraise;

    public int getQaCommentId() {
        return qaCommentId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getQaCommentContent() {
        return qaCommentContent;
    }

    public long getCreatDate() {
        return creatDate;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    /**
     * Change together with setIsPraise after a praise succeeds, so the shown count and the praised
     * mark stay in step.
     */
    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
