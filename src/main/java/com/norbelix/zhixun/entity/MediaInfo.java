/*
 * Holds the application data of a media account. It covers type, name, avatar, contact person and
 * identity details, phone, two messenger account numbers, mailbox, address, a material
 * description, up to six proof images and an introduction. Every field is a String with a plain
 * getter and setter, and toString prints all of them. The class only stores values; no checks tie
 * the fields together.
 */
package com.norbelix.zhixun.entity;

/**
 * 媒体信息
 */

public class MediaInfo {

    /**
     * type is a String, not a number or enum, so comparisons against it must use equals.
     */
    private String type;
    private String mediaName;
    private String headImg;
    private String linkMan;
    private String cardNo;
    private String idPhoto;
    private String bindMobile;
    private String qqNum;
    private String wxNum;
    private String mailbox;
    private String address;
    private String mediaMaterial;
    /**
     * The proof images sit in six separate fields rather than a list. Code that collects them must
     * read prove1Img through prove6Img one by one and skip nulls. A seventh would need a new
     * field, an accessor pair and a toString entry.
     */
    private String prove1Img;
    private String prove2Img;
    private String prove3Img;
    private String prove4Img;
    private String prove5Img;
    private String prove6Img;
    private String introduction;

    public String getProve6Img() {
        return prove6Img;
    }

    public void setProve6Img(String prove6Img) {
        this.prove6Img = prove6Img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public void setIdPhoto(String idPhoto) {
        this.idPhoto = idPhoto;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }

    public String getWxNum() {
        return wxNum;
    }

    public void setWxNum(String wxNum) {
        this.wxNum = wxNum;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMediaMaterial() {
        return mediaMaterial;
    }

    public void setMediaMaterial(String mediaMaterial) {
        this.mediaMaterial = mediaMaterial;
    }

    public String getProve1Img() {
        return prove1Img;
    }

    public void setProve1Img(String prove1Img) {
        this.prove1Img = prove1Img;
    }

    public String getProve2Img() {
        return prove2Img;
    }

    public void setProve2Img(String prove2Img) {
        this.prove2Img = prove2Img;
    }

    public String getProve3Img() {
        return prove3Img;
    }

    public void setProve3Img(String prove3Img) {
        this.prove3Img = prove3Img;
    }

    public String getProve4Img() {
        return prove4Img;
    }

    public void setProve4Img(String prove4Img) {
        this.prove4Img = prove4Img;
    }

    public String getProve5Img() {
        return prove5Img;
    }

    public void setProve5Img(String prove5Img) {
        this.prove5Img = prove5Img;
    }

    @Override
    public String toString() {
        // Includes all nineteen fields, among them cardNo, idPhoto, bindMobile and address, so
        // logging this string writes those values out in full. A field never set prints as the
        // text null, for example type='null'.
        return "MediaInfo{" +
                "type='" + type + '\'' +
                ", mediaName='" + mediaName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", linkMan='" + linkMan + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", idPhoto='" + idPhoto + '\'' +
                ", bindMobile='" + bindMobile + '\'' +
                ", qqNum='" + qqNum + '\'' +
                ", wxNum='" + wxNum + '\'' +
                ", mailbox='" + mailbox + '\'' +
                ", address='" + address + '\'' +
                ", mediaMaterial='" + mediaMaterial + '\'' +
                ", prove1Img='" + prove1Img + '\'' +
                ", prove2Img='" + prove2Img + '\'' +
                ", prove3Img='" + prove3Img + '\'' +
                ", prove4Img='" + prove4Img + '\'' +
                ", prove5Img='" + prove5Img + '\'' +
                ", prove6Img='" + prove6Img + '\'' +
                ", introduction='" + introduction + '\'' +
                '}';
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
