/*
 * Holds one member's account profile as eleven private fields, each with a getter and setter that
 * store the value as given. The only logic is toString, which joins most of the fields into one
 * debug string. Nothing here checks formats or ranges.
 */
package com.norbelix.zhixun.entity;

public class PhoneUserInfo {

    private String memberId;
    private String qqId;
    private String nickName;
    private String headImg;
    private String bindMobile;
    private String downChannel;
    private int bindType;
    private int investStatus;
    /**
     * mediaId is an int that defaults to 0, unlike the String identifiers above, which default to
     * null.
     */
    private int mediaId;
    /**
     * lastLoginDate is a raw long; this class attaches no unit or time zone to it.
     */
    private long lastLoginDate;
    /**
     * balanceAble is an int, not a boolean, so callers compare it with numbers instead of testing
     * true or false.
     */
    private int balanceAble;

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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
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

    public int getBalanceAble() {
        return balanceAble;
    }

    public void setBalanceAble(int balanceAble) {
        this.balanceAble = balanceAble;
    }

    /**
     * Builds a single-line string by concatenation, putting String fields in single quotes and
     * leaving the ints and the long unquoted. A null field prints as the word null, so memberId
     * "m1" with no qqId gives PhoneUserInfo{memberId='m1', qqId='null', bindType=0, ...}.
     */
    @Override
    public String toString() {
        return "PhoneUserInfo{" +
                "memberId='" + memberId + '\'' +
                ", qqId='" + qqId + '\'' +
                ", bindType=" + bindType +
                ", nickName='" + nickName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", bindMobile='" + bindMobile + '\'' +
                ", investStatus=" + investStatus +
                ", lastLoginDate=" + lastLoginDate +
                ", downChannel='" + downChannel + '\'' +
                ", balanceAble=" + balanceAble +
                '}';
    }
}
