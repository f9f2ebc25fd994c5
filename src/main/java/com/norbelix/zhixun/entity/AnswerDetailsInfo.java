/*
 * An answer shown on its own page together with the question it answers, so one reply fills both
 * the answer and the question header. Every field is read-only; unlike AnswerInfo, its praise
 * count and praise state have no setters.
 */
package com.norbelix.zhixun.entity;

/**
 * 回答详情，连同所属问题的标题和描述
 */
public class AnswerDetailsInfo {

    private int answerId;
    private String memberId;
    private String nickName;
    private String headImg;
    private String answerContent;
    private long creatDate;
    private int praiseNumber;
    /** 1 已点赞 */
    private int isPraise;
    /**
     * The question fields describe the answered question, not anything about the answer's author.
     */
    private int questionId;
    private String questionTitle;
    private String questionContent;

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

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestionContent() {
        return questionContent;
    }
}
