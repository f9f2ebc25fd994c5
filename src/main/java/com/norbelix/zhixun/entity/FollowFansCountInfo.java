/*
 * Counts for a member's profile header, read straight from the reply; none of these values can be
 * changed locally.
 */
package com.norbelix.zhixun.entity;

/**
 * 关注数、粉丝数和会员类型（1 为自媒体）
 */
public class FollowFansCountInfo {

    private int attentionNum;
    private int fansNum;
    private int memberType;

    public int getAttentionNum() {
        return attentionNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getMemberType() {
        return memberType;
    }
}
