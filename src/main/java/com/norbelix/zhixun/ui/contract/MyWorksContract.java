/*
 * Contract for a user's works: work info and a paged, status-filtered work list, plus creating,
 * withdrawing and deleting an article. Each reply returns with a request code.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

/**
 * 我的作品
 */

public class MyWorksContract {

    public interface View extends BaseContract.BaseView {
        /**
         * The request code tells list, info and change results apart on the single callback.
         */
        void requestResult(Object result,int requestCode);
    }

    /**
     * Change operations pass a prebuilt RequestBody, while queries pass ids, paging bounds and
     * status as strings.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 认证后作品信息
         */
        void getMyworksInfo(String token,String userId);

        /**
         * 作品列表
         */
        void getMyworksList(String token, String userId, String positionStart, String positionEnd, String status);

        /**
         * 创建
         */
        void createArticle(String token, RequestBody param);

        /**
         * 撤回
         */
        void withdrawArticle(String token, RequestBody param);

        /**
         * 删除
         */
        void deleteArticle(String token, RequestBody param);

    }
}
