/*
 * Contract for followed-account feeds: followed trends, a media account's articles, followed and
 * fan lists, comments, likes, follows, comment deletion and media sharing. All replies return
 * through one request-code callback.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

/**
 * Paging calls take string start and end positions rather than numbers.
 */
public class InfomationNewContract {
    public interface View extends BaseContract.BaseView{

        /**
         * The request code identifies which of the presenter calls produced the result.
         */
        void requestResult(Object result,int requestCode);
    }

    /**
     * Write actions such as praise, follow, delete and share take a prebuilt RequestBody, while
     * queries take their parameters as separate strings.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 关注动态
         * @param token
         * @param account_id
         * @param meAccountId
         */
        void myTrendsInfo(String token,String account_id,String meAccountId);

        /**
         * 媒体号稿件列表
         */
        void mediaArticleList(String token,String account_id,String position_start,String position_end);
        /**
         * 我关注的人列表查询
         * @param token
         * @param accountId
         * @param positionStart
         * @param positionEnd
         */
        void myFollowList(String token,String accountId,String positionStart,String positionEnd);

        /**
         * 我的粉丝列表查询
         */
        void myFansList(String token, String accountId, String positionStart, String positionEnd);

        /**
         * 我的评论
         */
        void myComment(String token, String accountId, String positionStart, String positionEnd, String newsFrom);

        /**
         * 点赞/取消点赞
         */
        void praise(String token, RequestBody requestBody);


        /**
         * 关注/取消关注
         */
        void clickFollowUser(String token, RequestBody requestBody);

        /**
         * 删除评论
         */
        void deleteComment(String token, RequestBody requestBody);

        /**
         * 保存分享
         */
        void savemediashare(String token, RequestBody requestBody);


    }
}
