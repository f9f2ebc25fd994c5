/*
 * A Parcelable record of one article: title, description, classification, link and images, the
 * publishing media account, comment and view counts, collection and attention flags, and two long
 * timestamps. It is passed through writeToParcel and the private parcel constructor. These two
 * must agree on a seventeen-field order that differs from the order the fields are declared in.
 * toString prints only a handful of the fields, so it is not a full dump of the record.
 */
package com.norbelix.zhixun.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleInfo implements Parcelable {

    private String articleTitle;
    private String articleDescribe;
    private String articleClassify;
    private int commentCount;
    /**
     * isCollection and isAttention are ints rather than booleans. This class puts no limit on
     * their values and leaves both at 0 until they are set.
     */
    private int isCollection;
    private String id;

    private String mediaName;
    private String mediaHeadImg;
    private String mediaMemberId;
    private String linkUrl;
    private String labelName;
    private String articleOrigin;
    private String articleListImg;
    /**
     * Both times are raw longs copied through unchanged; their unit and epoch come from whoever
     * sets them.
     */
    private long punishTime;
    private long collectionTime;
    private int isAttention;
    private int watchRecordCount;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getPunishTime() {
        return punishTime;
    }

    public String getArticleDescribe() {
        return articleDescribe;
    }

    public void setArticleDescribe(String articleDescribe) {
        this.articleDescribe = articleDescribe;
    }

    public String getMediaMemberId() {
        return mediaMemberId;
    }

    public void setMediaMemberId(String mediaMemberId) {
        this.mediaMemberId = mediaMemberId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaHeadImg() {
        return mediaHeadImg;
    }

    public void setMediaHeadImg(String mediaHeadImg) {
        this.mediaHeadImg = mediaHeadImg;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getWatchRecordCount() {
        return watchRecordCount;
    }

    public void setWatchRecordCount(int watchRecordCount) {
        this.watchRecordCount = watchRecordCount;
    }

    public void setPunishTime(long punishTime) {
        this.punishTime = punishTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public String getArticleOrigin() {
        return articleOrigin;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setArticleOrigin(String articleOrigin) {
        this.articleOrigin = articleOrigin;
    }

    public String getArticleListImg() {
        return articleListImg;
    }

    public void setArticleListImg(String articleListImg) {
        this.articleListImg = articleListImg;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleClassify() {
        return articleClassify;
    }

    public void setArticleClassify(String articleClassify) {
        this.articleClassify = articleClassify;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Includes five fields (title, classification, comment count, collection flag and id) and
     * leaves out the other twelve.
     */
    @Override
    public String toString() {
        return "ArticleInfo{" +
                "articleTitle='" + articleTitle + '\'' +
                ", articleClassify='" + articleClassify + '\'' +
                ", commentCount=" + commentCount +
                ", isCollection=" + isCollection +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is six strings from title to head image, then four ints from isAttention to
     * watchRecordCount, then id, linkUrl, labelName, the two longs, origin and list image.
     * articleClassify is written before articleDescribe even though it is declared after it, so
     * copy the order from here, not from the field list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.articleTitle);
        dest.writeString(this.articleClassify);
        dest.writeString(this.articleDescribe);
        dest.writeString(this.mediaMemberId);
        dest.writeString(this.mediaName);
        dest.writeString(this.mediaHeadImg);
        dest.writeInt(this.isAttention);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.isCollection);
        dest.writeInt(this.watchRecordCount);
        dest.writeString(this.id);
        dest.writeString(this.linkUrl);
        dest.writeString(this.labelName);
        dest.writeLong(this.punishTime);
        dest.writeLong(this.collectionTime);
        dest.writeString(this.articleOrigin);
        dest.writeString(this.articleListImg);
    }

    /**
     * Leaves strings null and numbers 0; the fields are then filled through the setters.
     */
    public ArticleInfo() {
    }

    /**
     * Reads the same seventeen values in the exact order writeToParcel wrote them. A mismatch in
     * position or type shifts every later field, for example reading commentCount's value into
     * isAttention.
     */
    private ArticleInfo(Parcel in) {
        this.articleTitle = in.readString();
        this.articleClassify = in.readString();
        this.articleDescribe = in.readString();
        this.mediaMemberId = in.readString();
        this.mediaName = in.readString();
        this.mediaHeadImg = in.readString();
        this.isAttention = in.readInt();
        this.commentCount = in.readInt();
        this.isCollection = in.readInt();
        this.watchRecordCount = in.readInt();
        this.id = in.readString();
        this.linkUrl = in.readString();
        this.labelName = in.readString();
        this.punishTime = in.readLong();
        this.collectionTime = in.readLong();
        this.articleOrigin = in.readString();
        this.articleListImg = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name when an ArticleInfo, or an array of them,
     * is unparceled.
     */
    public static final Parcelable.Creator<ArticleInfo> CREATOR = new Parcelable.Creator<ArticleInfo>() {
        @Override
        public ArticleInfo createFromParcel(Parcel source) {
            return new ArticleInfo(source);
        }

        @Override
        public ArticleInfo[] newArray(int size) {
            return new ArticleInfo[size];
        }
    };
}
