/*
 * Contract for the message screens: reminder lists paged by startPosi and endPosi, unread-count
 * queries, clearing unread counts and following. Every reply reaches the view through one callback
 * tagged with a request code.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

public class MessageContract {
    public interface View extends BaseContract.BaseView{

        /**
         * The request code is the only way to tell which of the many presenter calls a result
         * belongs to.
         */
        void requestResult(Object result,int requetCode);
    }

    /**
     * Each reminder list takes the member id plus string start and end positions for paging.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T>{

        /**
         * 问答点赞提醒
         */
        void qAPraises(String token,String memberId, String startPosi, String endPosi);


        /**
         * 问答评论提醒
         */
        void qAComments(String token,String memberId, String startPosi, String endPosi);

        /**
         * 问答关注提醒
         */
        void qAFollows(String token,String memberId, String startPosi, String endPosi);

        /**
         * 点赞提醒
         */
        void praises(String token,String memberId, String startPosi, String endPosi);

        /**
         * 单个关注用户未读消息数
         */
        void unreadattentioncount(String token, String memberId);

        /**
         * 会员互动列表查询（获取平台和媒体列表）
         */
        void getPlatFormList(String token, String startPosi, String endPosi);

        /**
         * 关注提醒
         */
        void memberattentionnews(String token,String memberId, String startPosi, String endPosi);

        /**
         * 回复提醒
         */
        void revertNews(String token,String memberId, String startPosi, String endPosi);

        /**
         * 订单收支记录
         */
        void orderRecord(String token,String memberId, String startPosi, String endPosi);


        /**
         * 清除社区消息未读数以及问答未读数量
         */
        void clearUnReadMessage(String token, String memberId, String all, RequestBody requestBody);

        /**
         * Takes the same token, member id, all flag and body as clearUnReadMessage.
         */
        void clearQAUnReadMessage(String token, String memberId, String all, RequestBody requestBody);

        /**
         * 获取所有消息小红点
         */
        void unreadpraisecount(String token, String memberId);

        /**
         * This and the following count queries take only the token and member id.
         */
        void unreadattentioncountUser(String token, String memberId);

        void unreadrevertcount(String token, String memberId);

        void unreadqacommentcount(String token, String memberId);

        void unreadqapraisecount(String token, String memberId);

        void unreadanswercount(String token, String memberId);

        /**
         * Pages with start and end strings like the other reminder lists.
         */
        void revertQANews(String token, String memberId, String start, String end);

        /**
         * 关注\取消关注
         */
        void clickFollowUser(String token, RequestBody requestBody);
    }
}
