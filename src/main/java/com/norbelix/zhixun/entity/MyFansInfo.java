/*
 * A member who follows me; the from-fields describe that follower. attentionStatus has a setter so
 * the follow button's state can change in place after following back or unfollowing, without
 * reloading the list.
 */
package com.norbelix.zhixun.entity;

/**
 * 我的粉丝（关注我的人）
 */
public class MyFansInfo {

    private String fromMemberId;
    private String fromNickName;
    private String fromHeadImg;
    /** 1 为自媒体 */
    private int fromMemberType;
    /** 0 未关注 1 已关注 2 互相关注 */
    private int attentionStatus;

    public String getFromMemberId() {
        return fromMemberId;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public String getFromHeadImg() {
        return fromHeadImg;
    }

    public int getFromMemberType() {
        return fromMemberType;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
}
