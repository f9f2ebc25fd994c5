/*
 * Holds a locally kept user profile. It covers identity, login and binding types, nickname, bound
 * phone, investment status, last login time, download channel, icon, member type and whether a
 * card is bound. It implements Serializable, so the whole object can be passed or stored with Java
 * object serialization. With no serialVersionUID declared, the runtime derives one from the class
 * shape, so adding, removing or retyping a field makes earlier serialized copies fail to load.
 */
package com.norbelix.zhixun.entity;

import java.io.Serializable;

/**
 * Description:用户信息
 */

public class LocalUserInfo implements Serializable{

    private String memberId;

    /**
     * loginType, bindType, investStatus and memberType are plain int codes with no named constants
     * in this class; each reads as 0 until set.
     */
    private int loginType;

    private String platformId;

    private int bindType;

    private String nickName;

    private String bindMobile;

    private int investStatus;

    private long lastLoginDate;

    private String downChannel;

    private String userIcon;

    private int memberType;

    /**
     * Exposed as getBindCard and setBindCard rather than isBindCard, so bean-style tools that go
     * by accessor names see a property called bindCard.
     */
    private boolean isBindCard;

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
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

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public boolean getBindCard() {
        return isBindCard;
    }

    public void setBindCard(boolean bindCard) {
        isBindCard = bindCard;
    }
}
