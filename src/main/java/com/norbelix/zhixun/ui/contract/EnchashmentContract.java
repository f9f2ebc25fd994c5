package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

/**
 * 提现相关协议
 */

public class EnchashmentContract {

    public interface View extends BaseContract.BaseView {
        /**
         * No request code; answers from the wallet, card, withdrawal and order calls all arrive
         * here.
         */
        void requestResult(Object result);
    }

    /**
     * orderDetails passes call, cell account and coin amount as strings beside the order id.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 我的钱包
         *
         * @param token
         * @param userId
         */
        void getMywalllet(String token, String userId);

        /**
         * 我的绑定银行卡以及对应的账户可用余额
         *
         * @param token
         * @param userId
         */
        void getBankCardInfo(String token, String userId);

        /**
         * 申请提现
         *
         * @param token
         * @param body
         */
        void applyEnchashment(String token, RequestBody body);


        /**
         * 我的账户信息
         */
        void getMyAccountInfo(String token, String accountId);

        /**
         * 订单详情
         *
         * @param token
         * @param orderId
         */
        void orderDetails(String token, String orderId, String call, String cellAccount, String cashCoin);
    }
}
