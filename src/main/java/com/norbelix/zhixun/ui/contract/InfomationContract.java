/*
 * Pairs the article view with a presenter for listing, searching, commenting, liking, collecting,
 * following and deleting. Its list calls page by string positionStart and positionEnd bounds. The
 * view can receive a result with or without a request code.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

public class InfomationContract {
    /**
     * Two overloads of requestResult exist, so a presenter can report either an untagged result or
     * one tagged by request code.
     */
    public interface View extends BaseContract.BaseView {

        void requestResult(Object result);

        /**
         * The request code separates replies when one view triggers several presenter calls.
         */
        void requestResult(Object result, int requestCode);

    }

    /**
     * Bodies for save, report, praise, collect, follow and delete are passed in as prebuilt
     * RequestBody objects, so callers build the payload themselves.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 根据栏目获取文章列表
         */
        void getArticleList(String token, String columnId, String positionStart, String positionEnd, String accountId);


        /**
         * 资讯栏目
         */
        void getColumnList(String token);

        /**
         * 全局关注
         */
        void allwatch(String token);

        /**
         * 保存分享
         */
        void saveShare(String token, RequestBody requestBody);


        /**
         * 资讯banner(要闻)
         */
        void getInfomationBanner(String token, String type);

        /**
         * 全平台关键字搜索文章列表
         */
        void searchArticleList(String token, RequestBody requestBody);

        /**
         * 根据文章ID获取一篇文章
         */
        void getArticleInfos(String token, String articleId, String accountId);

        /**
         * 评论列表
         */
        void commentList(String token, String articleId, String positionStart, String positionEnd, String type, String accountId);

        /**
         * 保存评论
         */
        void savecomment(String token, RequestBody requestBody);

        /**
         * 提交回复
         */
        void saverevert(String token, RequestBody requestBody);

        /**
         * 提交举报
         */
        void savereport(String token, RequestBody requestBody);

        /**
         * 点赞/取消点赞
         */
        void praise(String token, RequestBody requestBody);

        /**
         * 点击收藏
         */
        void clickCollect(String token, RequestBody requestBody);

        /**
         * 我的评论
         */
        void myComment(String token, String accountId, String positionStart, String positionEnd, String newsFrom);

        /**
         * 我的评论(未登录状态)
         */
        void myCommentNoLogin(String token, String accountId, String positionStart, String positionEnd);


        /**
         * 用户收藏列表
         */
        void myCollect(String token, String accountId, String positionStart, String positionEnd);



        /**
         * 删除评论
         */
        void deleteComment(String token, RequestBody requestBody);

        /**
         * 删除回复
         */
        void deleteRevert(String token, RequestBody requestBody);


        /**
         * 我关注的动态列表查询(关注媒体号、关注媒体下的图文稿件以及媒体下的评论)
         */
        void myTrendsInfo(String token, String accountId, String meAccountId);

        /**
         * 关注/取消关注
         */
        void clickFollowUser(String token, RequestBody requestBody);

    }
}
