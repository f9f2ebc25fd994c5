/*
 * A message that someone followed one of my questions: who did it, when, and the question itself,
 * nested in questionVo as the reply nests it.
 */
package com.norbelix.zhixun.entity;

/**
 * 问答消息：某人关注了我的问题
 */
public class FollowInfo {

    private String nickName;
    private long createDate;
    private QuestionVoBean questionVo;

    public String getNickName() {
        return nickName;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * Null if the reply has no questionVo object, so check it before reading the question's id or
     * title.
     */
    public QuestionVoBean getQuestionVo() {
        return questionVo;
    }

    /** 被关注的问题 */
    public static class QuestionVoBean {

        private int questionId;
        private String questionTitle;

        public int getQuestionId() {
            return questionId;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }
    }
}
