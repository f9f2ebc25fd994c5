/*
 * Pairs a view with a presenter for activity listing, details, products, attending and purchased
 * products. Every response comes back through one callback tagged with a request code.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

public class ActivityContract {
    public interface View extends BaseContract.BaseView{

        /**
         * The request code lets a single view tell apart responses to the different presenter
         * calls, all of which arrive here as a plain Object.
         */
        void requestResult(Object result,int requestCode);
    }

    public interface Presenter<T> extends BaseContract.BasePresenter<T>{

        /**
         * 活动列表
         */
        void activityList(String appToken, String meAccountId, String chainId);

        /**
         * 活动详情
         */
        void activityDetails(String appToken, String activityId);

        /**
         * 活动产品列表
         */
        void activityProductList(String appToken, String activityId);

        /**
         * 我要参加
         */
        void attendactivity(String appToken, RequestBody requestBody);

        /**
         * 我购买的产品
         */
        void attendproduct(String appToken, RequestBody requestBody);
    }
}
