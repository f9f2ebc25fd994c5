package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 认证协议
 */
public class AuthContract {

    /**
     * One callback for all requests; requestCode separates the answers.
     */
    public interface View extends BaseContract.BaseView {
        void requestResult(Object result, int requestCode);
    }

    /**
     * uploadPic takes no token, unlike the other calls; its parts are keyed by name in the map.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 获取验证码
         *
         * @param phone 手机号
         */
        void getValidate(String token, String phone);

        /**
         * 认证状态
         * @param userId
         */
        void authStatus(String token,String userId);

        /**
         * 申请认证
         * @param token
         * @param param
         */
        void applyAuth(String token,RequestBody param);


        /**
         * 上传头像
         * @param param
         */
        void uploadPic(Map<String, RequestBody> param);

        /**
         * 判断账号是否重复
         * @param requestBody
         */
        void isNickrepeat(String token,RequestBody requestBody);

    }
}
