/*
 * Totals of reads, collections, articles and comments for my works; all read-only, and each stays
 * 0 when its key is missing from the reply.
 */
package com.norbelix.zhixun.entity;

/**
 * 我的作品统计
 */
public class MyWorksInfo {

    private int readNum;
    private int collectionNum;
    private int articleNum;
    private int commentNum;

    public int getReadNum() {
        return readNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
