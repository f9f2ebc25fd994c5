/*
 * Pairs a bank card view with a presenter for verification codes, card matching, binding,
 * unbinding, bound card info and the list of opening banks. Every reply reaches the view through a
 * single untagged callback.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

/**
 * 银行卡相关协议
 */

public class BankCardContract {

    public interface View extends BaseContract.BaseView {
        /**
         * No request code is passed, so the view can tell apart replies to the different calls
         * only by inspecting the result object.
         */
        void requestResult(Object result);
    }

    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 获取验证码
         *
         * @param phone 手机号
         */
        void getValidate(String token, String phone);


        /**
         * 匹配银行卡
         *
         * @param param
         */
        void matchBankCard(String token, RequestBody param);

        /**
         * 绑定银行卡
         *
         * @param param
         */
        void bindBankCard(String token, RequestBody param, String validate);

        /**
         * 解绑银行卡
         *
         * @param param
         */
        void unbindBankCard(String token, RequestBody param, String validateCode);

        /**
         * 用户绑定的银行卡信息
         *
         * @param token
         * @param userId
         */
        void getBankCardInfo(String token, String userId);

        /**
         * 获取开户银行及图标
         *
         * @param token
         */
        void getOpenBank(String token);
    }
}
