/*
 * Describes a self-media author as shown in a list. It holds ids, name, avatar, a certification
 * flag and explanation, an introduction, article, fan and read counts, and whether the author is
 * followed. It only stores and returns the values.
 */
package com.norbelix.zhixun.entity;

public class MyTrendsInfo {
    /**
     * mediaId	int	自媒体ID
     * memberId	String	自媒体用户ID
     * nickName	String	自媒体用户名称
     * headImg	String	自媒体用户头像
     * isCertification	int	是否认证
     * certificationExplain	String	认证说明
     * introduction	String	自媒体用户介绍
     * articleNum	int	文章数量
     * fansNum	int	粉丝数量
     * readNum	int	阅读量
     * isAttention	int	是否关注
     */
    private int mediaId;
    /**
     * memberId is a String while mediaId is an int, so the two ids cannot be compared directly.
     */
    private String memberId;
    private String nickName;
    private String headImg;
    /**
     * isCertification and isAttention are int flags with no named constants here, not booleans;
     * compare them only against the values the data source uses, and note that an unset flag reads
     * as 0.
     */
    private int isCertification;
    private String certificationExplain;
    private String introduction;
    /**
     * The three counts are ints that default to 0, so a missing count and a true zero look the
     * same.
     */
    private int articleNum;
    private int fansNum;
    private int readNum;
    private int isAttention;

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

    public int getIsCertification() {
        return isCertification;
    }

    public void setIsCertification(int isCertification) {
        this.isCertification = isCertification;
    }

    public String getCertificationExplain() {
        return certificationExplain;
    }

    public void setCertificationExplain(String certificationExplain) {
        this.certificationExplain = certificationExplain;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
