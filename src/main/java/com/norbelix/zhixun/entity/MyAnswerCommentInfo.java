/*
 * A message that someone commented on one of my answers: the commenter, the comment's text and
 * time, and the answer that was commented on, nested in answerVo.
 */
package com.norbelix.zhixun.entity;

/**
 * 问答消息：某人评论了我的回答
 */
public class MyAnswerCommentInfo {

    private String nickName;
    private long createDate;
    private String qaCommentContent;
    private AnswerVoBean answerVo;

    public String getNickName() {
        return nickName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getQaCommentContent() {
        return qaCommentContent;
    }

    /**
     * The nested answer has its own nickName and createDate, which belong to the answer's author
     * and the answer, not to the commenter and the comment above.
     */
    public AnswerVoBean getAnswerVo() {
        return answerVo;
    }

    /** 被评论的回答 */
    public static class AnswerVoBean {

        private int answerId;
        private String nickName;
        private String answerContent;
        private long createDate;

        public int getAnswerId() {
            return answerId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
