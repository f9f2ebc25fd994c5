/*
 * One recommended article for the highlights list: its id, title and label, all read-only once
 * parsed from the reply.
 */
package com.norbelix.zhixun.entity;

/**
 * 精彩看点：推荐文章条目
 */
public class AllwatchInfo {

    private String articleId;
    private String articleTitle;
    private String labelName;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getLabelName() {
        return labelName;
    }
}
