/*
 * Contract for the home screen: a presenter with a single update check and a view taking its
 * untagged result.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

public class HomeContract {
    public interface View extends BaseContract.BaseView{

        void requestResult(Object result);
    }

    public interface Presenter<T> extends BaseContract.BasePresenter<T>{

        /**
         * 获取更新
         */
        void getUpdate(String token);
    }
}
