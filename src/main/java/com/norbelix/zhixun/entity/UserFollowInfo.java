/*
 * Plain data holder that pairs a target member id with a source member's id, avatar, nickname and
 * type, plus a creation time and an attention status. Every field is a get/set pair with no
 * checks, so nulls and any int codes pass through unchanged.
 */
package com.norbelix.zhixun.entity;

public class UserFollowInfo {
    private String toMemberId;
    private String fromMemberId;
    private String fromHeadImg;
    private String fromNickName;
    /**
     * An int code whose values this class does not interpret; it stays 0 until set.
     */
    private int fromMemberType;
    private long createDate;
    /**
     * Like fromMemberType, it is stored as given and defaults to 0.
     */
    private int attentionStatus;

    public String getFromHeadImg() {
        return fromHeadImg;
    }

    public void setFromHeadImg(String fromHeadImg) {
        this.fromHeadImg = fromHeadImg;
    }

    public String getToMemberId() {
        return toMemberId;
    }

    public void setToMemberId(String toMemberId) {
        this.toMemberId = toMemberId;
    }

    public String getFromMemberId() {
        return fromMemberId;
    }

    public void setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public int getFromMemberType() {
        return fromMemberType;
    }

    public void setFromMemberType(int fromMemberType) {
        this.fromMemberType = fromMemberType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
}
