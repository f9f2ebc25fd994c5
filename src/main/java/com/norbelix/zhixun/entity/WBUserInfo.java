/*
 * Data holder for a member account record keyed by memberId and mbgId. It also carries binding
 * type and mobile, profile nickname and avatar, invest status, last login time, download channel
 * and media id. Every field is a plain get/set pair with no validation, and the class defines no
 * equals or hashCode, so instances compare by identity.
 */
package com.norbelix.zhixun.entity;

public class WBUserInfo {
    private String memberId;
    private String mbgId;
    /**
     * An int code that is stored as given; this class defines and checks no values for it.
     */
    private int bindType;
    private String nickName;
    private String headImg;
    private int investStatus;
    /**
     * Kept as a raw long; no unit or time zone is applied here.
     */
    private long lastLoginDate;
    private String downChannel;
    private String bindMobile;
    private int mediaId;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMbgId() {
        return mbgId;
    }

    public void setMbgId(String mbgId) {
        this.mbgId = mbgId;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getInvestStatus() {
        return investStatus;
    }

    public void setInvestStatus(int investStatus) {
        this.investStatus = investStatus;
    }

    public long getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(long lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getDownChannel() {
        return downChannel;
    }

    public void setDownChannel(String downChannel) {
        this.downChannel = downChannel;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    @Override
    public String toString() {
        // Lists every field except mediaId and wraps string values in single quotes. A null string
        // therefore prints as 'null', for example memberId='null', and the output always ends with
        // a closing brace.
        return "WBUserInfo{" +
                "memberId='" + memberId + '\'' +
                ", mbgId='" + mbgId + '\'' +
                ", bindType=" + bindType +
                ", nickName='" + nickName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", investStatus=" + investStatus +
                ", lastLoginDate=" + lastLoginDate +
                ", downChannel='" + downChannel + '\'' +
                ", bindMobile='" + bindMobile + '\'' +
                '}';
    }
}
