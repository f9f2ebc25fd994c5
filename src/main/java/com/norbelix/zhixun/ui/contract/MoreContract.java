package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MoreContract {
    public interface View extends BaseContract.BaseView{

        /**
         * Two overloads: a string array result, or a request code with a message.
         */
        void requestResult(String[] result);
        void requestResult(int requestCode,String msg);

    }

    /**
     * uploadImg sends a single multipart part and takes no token, unlike the other calls.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T>{

        /**
         * 意见反馈
         */
        void  feedBack(String token,RequestBody requestBody);


        /**
         * 绑定手机号
         * @param token
         * @param requestBody
         * @param phoneCode
         */
        void bindPhoneNum(String token,RequestBody requestBody,String phoneCode);

        /**
         * 获取验证码
         * @param phone
         */
        void getValidate(String token,String phone);

        /**
         * 验证绑定号码
         * @param token
         * @param phone
         * @param code
         */
        void validatePhoneBind(String token,String phone,String code);
        /**
         * 上传图片
         * @param file
         */
        void uploadImg(MultipartBody.Part file);
    }
}
