/*
 * Data holder for a member account record keyed by memberId and wxId, laid out like WBUserInfo but
 * with wxId in place of mbgId. It keeps binding type and mobile, nickname and avatar, invest
 * status, last login time, download channel and media id as plain get/set pairs with no
 * validation. With no equals or hashCode, instances compare by identity.
 */
package com.norbelix.zhixun.entity;

public class WXUserInfo {
    private String memberId;
    private String wxId;
    private int bindType;
    private String bindMobile;
    private String nickName;
    private String headImg;
    private int investStatus;
    /**
     * Kept as a raw long; no unit is applied here.
     */
    private long lastLoginDate;
    private String downChannel;
    /**
     * Has a getter and setter but is left out of toString.
     */
    private int mediaId;


    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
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
        // Prints fields in declaration order, so bindMobile comes right after bindType, and skips
        // mediaId. String values are single-quoted, so an unset wxId shows as wxId='null'.
        return "WXUserInfo{" +
                "memberId='" + memberId + '\'' +
                ", wxId='" + wxId + '\'' +
                ", bindType=" + bindType +
                ", bindMobile='" + bindMobile + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", investStatus=" + investStatus +
                ", lastLoginDate=" + lastLoginDate +
                ", downChannel='" + downChannel + '\'' +
                '}';
    }
}
