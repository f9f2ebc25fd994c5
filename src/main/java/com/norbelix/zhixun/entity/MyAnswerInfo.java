/*
 * One answer as listed under my answers or in the answer messages, with its author, praise state
 * and the question it belongs to in questionVo. The praise count and praise state have setters so
 * a row can be updated after a praise; answerType chooses which message wording applies.
 */
package com.norbelix.zhixun.entity;

/**
 * 我的回答，也是问答消息里的“回答了你”条目
 */
public class MyAnswerInfo {

    private int answerId;
    private String memberId;
    private String nickName;
    private String headImg;
    private String answerContent;
    private long createDate;
    private int praiseNumber;
    /** 1 已点赞 */
    private int isPraise;
    /** 1 回答了你的问题，其他值为回答了你关注的问题 */
    private int answerType;
    /**
     * The answered question, nested as the reply sends it; its nickName and createDate are the
     * asker's and the question's, not the answerer's.
     */
    private QuestionVoBean questionVo;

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

    public long getCreateDate() {
        return createDate;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    /**
     * Pair with setIsPraise so the row's count and its praised mark change together.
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

    public int getAnswerType() {
        return answerType;
    }

    public QuestionVoBean getQuestionVo() {
        return questionVo;
    }

    /** 所回答的问题 */
    public static class QuestionVoBean {

        private int questionId;
        private String nickName;
        private String questionTitle;
        private long createDate;

        public int getQuestionId() {
            return questionId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
