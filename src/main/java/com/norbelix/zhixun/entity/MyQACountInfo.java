/*
 * Holds three counters for the user's question-and-answer activity: questions asked, answers given
 * and follows. Each is an int that reads as 0 until set.
 */
package com.norbelix.zhixun.entity;

public class MyQACountInfo {
    /**
     * myQuestionNumber	int	我的提问
     * myAnswerNumber	int	我的回答
     * myAttentionNumber	int	我的关注
     */
    private int myQuestionNumber;
    private int myAnswerNumber;
    private int myAttentionNumber;

    public int getMyQuestionNumber() {
        return myQuestionNumber;
    }

    public void setMyQuestionNumber(int myQuestionNumber) {
        this.myQuestionNumber = myQuestionNumber;
    }

    public int getMyAnswerNumber() {
        return myAnswerNumber;
    }

    public void setMyAnswerNumber(int myAnswerNumber) {
        this.myAnswerNumber = myAnswerNumber;
    }

    public int getMyAttentionNumber() {
        return myAttentionNumber;
    }

    public void setMyAttentionNumber(int myAttentionNumber) {
        this.myAttentionNumber = myAttentionNumber;
    }
}
