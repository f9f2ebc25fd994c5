/*
 * Contract for the account page: follow and fan counts, unread count, wallet info and
 * authentication status, each returned with a request code.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

public class MyAccountContract {

    public interface View extends BaseContract.BaseView {
        /**
         * The request code distinguishes the four presenter calls, whose replies all arrive as an
         * untyped Object.
         */
        void requestResult(Object result, int requestCode);
    }

    /**
     * Every call takes only the token and one account or user id.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 我的关注和粉丝
         */
        void attentionNum(String token, String accountId);

        /**
         * 未读提醒消息条数
         */
        void unreadcount(String token,String accountId);

        /**
         * 我的钱包
         */
        void getMyAccountInfo(String token,String accountId);

        /**
         * 认证状态
         */
        void authStatus(String token,String userId);

    }
}
