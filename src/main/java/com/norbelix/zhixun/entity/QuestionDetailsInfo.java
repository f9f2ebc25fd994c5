package com.norbelix.zhixun.entity;

/**
 * 问题详情
 */
public class QuestionDetailsInfo {

    private int questionId;
    private String memberId;
    private String nickName;
    private String headImg;
    private String questionTitle;
    private String questionContent;
    private long createDate;
    private int answerNumber;
    /** 1 已关注 */
    private int isAttention;

    public int getQuestionId() {
        return questionId;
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

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getAnswerNumber() {
        return answerNumber;
    }

    /**
     * The only field that can be changed locally, so the header can show a new answer count
     * without reloading the question.
     */
    public void setAnswerNumber(int answerNumber) {
        this.answerNumber = answerNumber;
    }

    /**
     * isAttention has no setter, so a change in following is not stored in this object.
     */
    public int getIsAttention() {
        return isAttention;
    }
}
