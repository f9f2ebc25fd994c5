/*
 * Holds a member's account profile, keyed by memberId and qqId, as ten private fields with getters
 * and setters that store values as given. It also has a toString that joins the fields into one
 * debug string. It declares most of PhoneUserInfo's field names but has no balanceAble.
 */
package com.norbelix.zhixun.entity;

public class QQUserInfo {

    private String memberId;
    private String qqId;
    private String nickName;
    private String bindMobile;
    private String headImg;
    private String downChannel;
    private int bindType;
    private int investStatus;
    /**
     * mediaId defaults to 0 until set; its setter takes a parameter spelled meidiaId and copies it
     * into mediaId.
     */
    private int mediaId;
    /**
     * lastLoginDate is a raw long, and this class attaches no unit or time zone to it.
     */
    private long lastLoginDate;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int meidiaId) {
        this.mediaId = meidiaId;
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

    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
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

    /**
     * Concatenates the fields in its own order, ending with bindMobile even though bindMobile is
     * declared fourth, and puts Strings in single quotes. Null Strings print as null, so a fresh
     * instance yields QQUserInfo{memberId='null', qqId='null', bindType=0, ...}.
     */
    @Override
    public String toString() {
        return "QQUserInfo{" +
                "memberId='" + memberId + '\'' +
                ", qqId='" + qqId + '\'' +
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
