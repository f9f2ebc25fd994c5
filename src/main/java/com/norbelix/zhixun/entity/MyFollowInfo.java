/*
 * A followed member as read from the server's JSON; attentionStatus is the only field with a
 * setter, so the follow state can change in place after parsing.
 */
package com.norbelix.zhixun.entity;

/**
 * 我关注的人
 */
public class MyFollowInfo {

    private String toMemberId;
    private String toNickName;
    private String toHeadImg;
    /** 1 为自媒体 */
    private int toMemberType;
    /** 0 未关注 1 已关注 2 互相关注 */
    private int attentionStatus;

    public String getToMemberId() {
        return toMemberId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getToHeadImg() {
        return toHeadImg;
    }

    public int getToMemberType() {
        return toMemberType;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    /**
     * Expects the codes listed at the field (0, 1 or 2); nothing here rejects other values.
     */
    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
}
