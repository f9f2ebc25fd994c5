/*
 * Holds one praise entry: who gave it, when, a praiseType int, and two nested objects for an
 * answer and a comment, each a static class with its own getters and setters. The comment class
 * uses Gson's SerializedName to read the JSON keys memberId, nickName, headImg and createDate into
 * fields whose Java names end in X. The outer class, both nested classes and the JSON therefore
 * share key names, while the comment's Java accessors differ.
 */
package com.norbelix.zhixun.entity;

import com.google.gson.annotations.SerializedName;

public class QAPraiseInfo {

    private String memberId;
    private String nickName;
    private String headImg;
    /**
     * createDate is a long, like the createDate fields in both nested classes; each is set on its
     * own, and nothing here ties them together.
     */
    private long createDate;
    private int praiseType;
    /**
     * answerVo and qaCommentVo stay null until they are set, and with Gson a JSON object missing
     * either key leaves that field null, so check for null before calling its getters.
     */
    private AnswerVoBean answerVo;
    private QaCommentVoBean qaCommentVo;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getPraiseType() {
        return praiseType;
    }

    public void setPraiseType(int praiseType) {
        this.praiseType = praiseType;
    }

    public AnswerVoBean getAnswerVo() {
        return answerVo;
    }

    public void setAnswerVo(AnswerVoBean answerVo) {
        this.answerVo = answerVo;
    }

    public QaCommentVoBean getQaCommentVo() {
        return qaCommentVo;
    }

    public void setQaCommentVo(QaCommentVoBean qaCommentVo) {
        this.qaCommentVo = qaCommentVo;
    }

    /**
     * Declared static, so an instance needs no enclosing QAPraiseInfo; its field names match the
     * JSON keys directly.
     */
    public static class AnswerVoBean {

        private int answerId;
        private String memberId;
        private String nickName;
        private String headImg;
        private long createDate;
        private String answerContent;

        public int getAnswerId() {
            return answerId;
        }

        public void setAnswerId(int answerId) {
            this.answerId = answerId;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }
    }

    /**
     * Same static form as AnswerVoBean, with qaCommentId and qaCommentContent in place of the
     * answer's id and text.
     */
    public static class QaCommentVoBean {

        private int qaCommentId;
        /**
         * SerializedName binds the JSON key memberId to memberIdX, so Gson matches the key
         * memberId and not memberIdX. The three annotations below work the same way: a JSON
         * createDate of 5 ends up in createDateX and is returned by getCreateDateX. Renaming a
         * Java field keeps the mapping, but changing an annotation value changes which key is
         * matched.
         */
        @SerializedName("memberId")
        private String memberIdX;
        @SerializedName("nickName")
        private String nickNameX;
        @SerializedName("headImg")
        private String headImgX;
        @SerializedName("createDate")
        private long createDateX;
        private String qaCommentContent;

        public int getQaCommentId() {
            return qaCommentId;
        }

        public void setQaCommentId(int qaCommentId) {
            this.qaCommentId = qaCommentId;
        }

        public String getMemberIdX() {
            return memberIdX;
        }

        public void setMemberIdX(String memberIdX) {
            this.memberIdX = memberIdX;
        }

        public String getNickNameX() {
            return nickNameX;
        }

        public void setNickNameX(String nickNameX) {
            this.nickNameX = nickNameX;
        }

        public String getHeadImgX() {
            return headImgX;
        }

        public void setHeadImgX(String headImgX) {
            this.headImgX = headImgX;
        }

        public long getCreateDateX() {
            return createDateX;
        }

        public void setCreateDateX(long createDateX) {
            this.createDateX = createDateX;
        }

        public String getQaCommentContent() {
            return qaCommentContent;
        }

        public void setQaCommentContent(String qaCommentContent) {
            this.qaCommentContent = qaCommentContent;
        }
    }
}
