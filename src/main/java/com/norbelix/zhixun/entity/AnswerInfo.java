/*
 * One answer under a question, with its author, text, comment count and praise state. Only the
 * praise count and praise state can be changed in place after a praise; the other fields come only
 * from the reply.
 */
package com.norbelix.zhixun.entity;

import java.io.Serializable;

/**
 * 问题下的回答。Serializable because SaveAnswerActivity returns the saved answer in an Intent.
 */
public class AnswerInfo implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * a changed field list does not make a serialized answer unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int answerId;
    private String memberId;
    private String nickName;
    private String headImg;
    private String answerContent;
    private long creatDate;
    /**
     * Number of comments on this answer; it has no setter, so it stays as the server sent it.
     */
    private int qaCommentNumber;
    private int praiseNumber;
    /** 1 已点赞 */
    private int isPraise;

    public int getAnswerId() {
        return answerId;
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

    public String getAnswerContent() {
        return answerContent;
    }

    public long getCreatDate() {
        return creatDate;
    }

    public int getQaCommentNumber() {
        return qaCommentNumber;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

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
