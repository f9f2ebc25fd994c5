/*
 * Data holder for a reply: its author's nickname, member id and avatar, its id, its text, a
 * timestamp and a nested comment object. The timestamp can arrive under either of two spellings,
 * creatDate or createDate. Both getters resolve through getCreateDate, which prefers createDate
 * and uses creatDate only when createDate is zero. The nested CommentBean applies the same
 * two-field date rule to its own timestamp.
 */
package com.norbelix.zhixun.entity;

public class RevertInfo {
    private String nickName;
    private int revertId;
    private String memberId;
    private String headImg;
    /**
     * Alternate spelling of the timestamp; it is read only when createDate is 0.
     */
    private long creatDate;
    private long createDate;
    private String revertContent;
    private CommentBean commentVo;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRevertId() {
        return revertId;
    }

    public void setRevertId(int revertId) {
        this.revertId = revertId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getCreatDate() {
        // Delegates so that both spellings report one value: with creatDate 1500 and createDate 0,
        // both getters return 1500.
        return getCreateDate();
    }

    // Falls back to creatDate when createDate is not set
    public long getCreateDate() {
        // If both are set, say creatDate 1500 and createDate 1600, createDate wins and 1600 is
        // returned.
        return createDate == 0 ? creatDate : createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreatDate(long creatDate) {
        this.creatDate = creatDate;
    }

    public String getRevertContent() {
        return revertContent;
    }

    public void setRevertContent(String revertContent) {
        this.revertContent = revertContent;
    }

    public CommentBean getCommentVo() {
        return commentVo;
    }

    public void setCommentVo(CommentBean commentVo) {
        this.commentVo = commentVo;
    }

    /**
     * This is a non-static inner class, so creating one outside RevertInfo needs an enclosing
     * instance, as in revertInfo.new CommentBean().
     */
    public class CommentBean {
        private int commentId;
        private String nickName;
        private long creatDate;
        private long createDate;
        private String commentContent;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getCreatDate() {
            return getCreateDate();
        }

        // Falls back to creatDate when createDate is not set
        public long getCreateDate() {
            return createDate == 0 ? creatDate : createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreatDate(long creatDate) {
            this.creatDate = creatDate;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }
    }
}
