package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

public class LoginContract {
    public interface View extends BaseContract.BaseView{


        /**
         * No request code; results from every login and token call arrive through this one method.
         */
        void requestResult(Object result);
    }

    /**
     * login_Phone takes the phone code apart from the body. getQQUnionId, getAccessToken and
     * getRefreshToken take no app token, only the values the login service needs.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 获取验证码
         *
         * @param phone 手机号
         */
        void getValidate(String token,String phone);


        /**
         * 更新设备号
         * @param token
         * @param requestBody
         */
        void updateDeviceToken(String token,RequestBody requestBody);

        /**
         *微信登录
         *
         * @param token
         * @param requestBody
         */
        void login_WX(String token,RequestBody requestBody);


        /**
         *QQ登录
         *
         * @param token
         * @param requestBody
         */
        void login_QQ(String token,RequestBody requestBody);

        /**
         *微博登录
         *
         * @param token
         * @param requestBody
         */
        void login_WB(String token,RequestBody requestBody);

        /**
         *手机登录
         *
         * @param token
         * @param requestBody
         * @param phoneCode
         */
        void login_Phone(String token,RequestBody requestBody,String phoneCode);



        /**
         * 获取qqunionId
         * @param accessToken
         */
        void getQQUnionId(String accessToken);

        /**
         * 获取微信用户信息
         * @param token
         * @param openId
         */
        void getWXUserInfo(String token,String openId);
        /**
         * 获取微博用户信息
         * @param token
         * @param uid
         */
        void  getWBUserInfo(String token,String uid);



        /**
         * 获取微信access_token
         *
         * @param appid
         * @param secret
         * @param code
         * @param grantType
         */
        void getAccessToken(String appid, String secret, String code, String grantType);

        /**
         * 获取微信refresh_token
         *
         * @param appid
         * @param refreshToken
         * @param grantType
         */
        void getRefreshToken(String appid, String refreshToken, String grantType);

    }
}
