/*
 * Describes one article in the author's own works list. It holds title, status, a reason text, and
 * counts of comments, reads, shares and collections. It also has two link addresses, an id, and
 * three timestamps for creation, modification and review. It only stores values with getters and
 * setters.
 */
package com.norbelix.zhixun.entity;

public class MyWorksListInfo {
    private long articleCreateDate;//投稿时间
    private String articleTitle;//标题
    /**
     * Free-text String with no comment of its own; null until set.
     */
    private String reason;
    /**
     * An int code with no named constants here; it reads as 0 when never set.
     */
    private int status;//状态
    private int commentCount;//评论数
    private int watchRecordCount;//阅读数
    private String linkUrl;
    private String linkWxUrl;
    private int shareCount;
    private int collectionCount;
    /**
     * The id is a String here, unlike the int id in CompositeScoreInfo, so it must be compared
     * with equals.
     */
    private String id;
    /**
     * articleCreateDate, articleModifyDate and articleExamineDate are separate long fields with no
     * fallback between them, unlike the two-field date handling in CommentInfo; an unset one reads
     * as 0.
     */
    private long articleModifyDate;
    private long articleExamineDate;

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public long getArticleModifyDate() {
        return articleModifyDate;
    }

    public void setArticleModifyDate(long articleModifyDate) {
        this.articleModifyDate = articleModifyDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getWatchRecordCount() {
        return watchRecordCount;
    }

    public void setWatchRecordCount(int watchRecordCount) {
        this.watchRecordCount = watchRecordCount;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkWxUrl() {
        return linkWxUrl;
    }

    public void setLinkWxUrl(String linkWxUrl) {
        this.linkWxUrl = linkWxUrl;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public long getArticleCreateDate() {
        return articleCreateDate;
    }

    public void setArticleCreateDate(long articleCreateDate) {
        this.articleCreateDate = articleCreateDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getArticleExamineDate() {
        return articleExamineDate;
    }

    public void setArticleExamineDate(long articleExamineDate) {
        this.articleExamineDate = articleExamineDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
