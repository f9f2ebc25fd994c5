/*
 * Sends the real-name verification requests (status lookup, application, name-repeat check,
 * picture upload and verification code) and reports each to AuthContract.View. Each method runs
 * the same chain as the other presenters: an API call, the shared scheduler transform,
 * RxServerResponseFunction for the typed payload, and RxPrepareConsumer at subscription. Payloads
 * go to view.requestResult with one of the tags below. Failures reach complete(2) after
 * RxExceptionDispose handles them, and normal completion reaches complete(3). uploadPic is the one
 * request built on getImgApi with UrlUtils.BASE_URL rather than getInstance, and it takes no
 * token.
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.AuthStatusInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.AuthContract;
import com.norbelix.zhixun.util.UrlUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class AuthPresenter extends RxPresenter<AuthContract.View> implements AuthContract.Presenter<AuthContract.View> {

    /**
     * Tag values 1 to 5 repeat those in ActivityPresenter, so a view must compare against this
     * class's constants, not another presenter's.
     */
    public static final int TAG_AUTH_STATUS = 1;//实名认证状态
    public static final int TAG_APPLY_AUTH = 2;//申请实名认证
    public static final int TAG_AUTH_NAME_ISREPEAT = 3;//查询姓名是否存在
    public static final int TAG_AUTH_UPLOAD = 4;//实名认证图片上传
    public static final int TAG_AUTH_VALIDATE = 5;//实名认证获取验证码

    @Override
    public void authStatus(String x_token, String activityId) {
        // The second argument is named activityId but is passed straight to authStatus as given;
        // the result arrives as one AuthStatusInfo under TAG_AUTH_STATUS.
        Disposable disposable = ZhiXunApi.getInstance()
                .authStatus(x_token, activityId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<AuthStatusInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<AuthStatusInfo>() {
                    @Override
                    public void onNext(AuthStatusInfo info) {
                        view.requestResult(info, TAG_AUTH_STATUS);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Because RxExceptionDispose receives the throwable first, the shared
                        // handler has already run by the time the view sees code 2.
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        // Tracked by the RxPresenter base like every other request in this class, so the
        // subscription is not left without a handle.
        addDisposable(disposable);
    }

    @Override
    public void applyAuth(String x_token, RequestBody requestBody) {
        // Yields an Integer. isNickrepeat also yields an Integer, so for those two requests only
        // the tag separates TAG_APPLY_AUTH from TAG_AUTH_NAME_ISREPEAT.
        Disposable disposable = ZhiXunApi.getInstance()
                .applyAuth(x_token, requestBody)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<Integer>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer info) {
                        view.requestResult(info, TAG_APPLY_AUTH);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void isNickrepeat(String x_token, RequestBody requestBody) {
        // The caller builds the RequestBody; it is forwarded untouched, and the server's Integer
        // answer is passed on without interpretation.
        Disposable disposable = ZhiXunApi.getInstance()
                .isNickrepeat(x_token, requestBody)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<Integer>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer info) {
                        view.requestResult(info, TAG_AUTH_NAME_ISREPEAT);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void uploadPic(Map<String, RequestBody> params) {
        // Uses the image API built from UrlUtils.BASE_URL instead of the shared instance. The
        // params map's keys and bodies are forwarded as given, and the reply is a List of String
        // delivered under TAG_AUTH_UPLOAD.
        Disposable disposable = ZhiXunApi.getImgApi(UrlUtils.BASE_URL)
                .uploadPic(params)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<String>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> info) {
                        view.requestResult(info, TAG_AUTH_UPLOAD);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void getValidate(String x_token, String mobile) {
        // Calls the same endpoint as BankCardPresenter.getValidate, but here the String is
        // delivered with TAG_AUTH_VALIDATE rather than with a text prefix.
        Disposable disposable = ZhiXunApi.getInstance()
                .getValidate(x_token,mobile)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info, TAG_AUTH_VALIDATE);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

}
