/*
 * Handles sign-in: phone login with an auth code, backend login for WeChat, QQ and Weibo accounts,
 * verification-code requests and device-token updates, plus direct calls to the WeChat, QQ and
 * Weibo open APIs for tokens, user info and a union id. Backend calls share one chain (scheduler
 * transformer, RxServerResponseFunction unwrapping, RxPrepareConsumer) and end with complete(4).
 * Third-party calls set the io and main-thread schedulers themselves, skip the unwrapping and end
 * with complete(3). All results go to the single-argument view.requestResult. Each method issues
 * one request, so sequences such as getting a token before using it are up to the view.
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.PhoneUserInfo;
import com.norbelix.zhixun.entity.QQUnionIdInfo;
import com.norbelix.zhixun.entity.QQUserInfo;
import com.norbelix.zhixun.entity.WBResultInfo;
import com.norbelix.zhixun.entity.WBUserInfo;
import com.norbelix.zhixun.entity.WXATokenResult;
import com.norbelix.zhixun.entity.WXRTokenResult;
import com.norbelix.zhixun.entity.WXResultInfo;
import com.norbelix.zhixun.entity.WXUserInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.LoginContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import okhttp3.RequestBody;

/**
 * Unlike InfomationNewPresenter, requestResult gets no flag here. The view identifies a response
 * by the payload's class, or for Strings by the content that getValidate marks. context, view and
 * addDisposable come from RxPresenter.
 */
public class LoginPresenter extends RxPresenter<LoginContract.View>
        implements LoginContract.Presenter<LoginContract.View> {

    /**
     * authCode travels as a separate argument beside the RequestBody rather than inside it. A
     * successful response is unwrapped to PhoneUserInfo.
     */
    @Override
    public void login_Phone(String x_token, RequestBody requestBody,String authCode) {
        Disposable disposable = ZhiXunApi.getInstance().login_Phone(x_token, requestBody,authCode)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<PhoneUserInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<PhoneUserInfo>() {
                    @Override
                    public void onNext(PhoneUserInfo info) {
                        view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the throwable goes to RxExceptionDispose first, then the view
                        // gets complete(2), the same error code the other presenter uses.
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        // Backend calls in this class finish with complete(4) while the
                        // third-party calls finish with complete(3), which gives the view a
                        // different completion code for each kind of request.
                        view.complete(4);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The payload is a String delivered with no suffix. getValidate also yields a String and marks
     * its own, so an unmarked String comes from here.
     */
    @Override
    public void updateDeviceToken(String x_token, RequestBody requestBody) {
        Disposable disposable = ZhiXunApi.getInstance().updateDeviceToken(x_token, requestBody)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(4);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The backend response is unwrapped to WXUserInfo before it reaches the view.
     */
    @Override
    public void login_WX(String x_token, RequestBody requestBody) {
        Disposable disposable = ZhiXunApi.getInstance().login_WX(x_token, requestBody)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<WXUserInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<WXUserInfo>() {
                    @Override
                    public void onNext(WXUserInfo info) {
                        view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(4);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Asks ZhiXunApi.getWXApi for a client on every call, passing the WeChat base address instead
     * of using the backend instance.
     */
    @Override
    public void getWXUserInfo(String access_token, String openid) {
        Disposable disposable = ZhiXunApi.getWXApi("https://api.weixin.qq.com/")
                .getWXUserInfo(access_token, openid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<WXResultInfo>() {
                    @Override
                    public void onNext(WXResultInfo wxResultInfo) {
                        // There is no RxServerResponseFunction step, so the WXResultInfo body is
                        // delivered exactly as the provider returned it. Any error fields inside
                        // that body are left for the view to inspect.
                        view.requestResult(wxResultInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        RxExceptionDispose.get().dispose(t);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * appid, secret, code and grant_type are forwarded unchanged. The emitted WXATokenResult is
     * the provider's raw object.
     */
    @Override
    public void getAccessToken(String appid, String secret, String code, String grant_type) {
        Disposable disposable = ZhiXunApi.getWXApi("https://api.weixin.qq.com/")
                .getAccessToken(appid, secret, code, grant_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<WXATokenResult>() {
                    @Override
                    public void onNext(WXATokenResult wxaTokenResult) {
                        view.requestResult(wxaTokenResult);
                    }

                    @Override
                    public void onError(Throwable t) {
                        RxExceptionDispose.get().dispose(t);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The parameter order here (appid, grant_type, refresh_token) differs from getAccessToken's.
     * Because every argument is a String, swapped arguments still compile and are only caught by
     * the provider.
     */
    @Override
    public void getRefreshToken(String appid, String grant_type, String refresh_token) {
        Disposable disposable = ZhiXunApi.getWXApi("https://api.weixin.qq.com/")
                .getRefreshToken(appid, grant_type, refresh_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<WXRTokenResult>() {
                    @Override
                    public void onNext(WXRTokenResult wxrTokenResult) {
                        view.requestResult(wxrTokenResult);
                    }

                    @Override
                    public void onError(Throwable t) {
                        RxExceptionDispose.get().dispose(t);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The backend response is unwrapped to QQUserInfo and ends with complete(4) like the other
     * backend logins.
     */
    @Override
    public void login_QQ(String x_token, RequestBody requestBody) {
        Disposable disposable = ZhiXunApi.getInstance().login_QQ(x_token, requestBody)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<QQUserInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<QQUserInfo>() {
                    @Override
                    public void onNext(QQUserInfo info) {
                        view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(4);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Takes only the access_token and queries the QQ graph base address through getQQApi. It
     * delivers the raw QQUnionIdInfo.
     */
    @Override
    public void getQQUnionId(String access_token) {
        Disposable disposable = ZhiXunApi.getQQApi("https://graph.qq.com/")
                .getQQUnionId(access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<QQUnionIdInfo>() {
                    @Override
                    public void onNext(QQUnionIdInfo info) {
                        view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable t) {
                        RxExceptionDispose.get().dispose(t);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The backend response is unwrapped to WBUserInfo.
     */
    @Override
    public void login_WB(String x_token, RequestBody requestBody) {
        Disposable disposable = ZhiXunApi.getInstance().login_WB(x_token, requestBody)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<WBUserInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<WBUserInfo>() {
                    @Override
                    public void onNext(WBUserInfo info) {
                        view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(4);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Calls the Weibo API base address through getWBApi with the token and uid, and delivers the
     * raw WBResultInfo.
     */
    @Override
    public void getWBUserInfo(String access_token, String uid) {
        Disposable disposable = ZhiXunApi.getWBApi("https://api.weibo.com/2/")
                .getWBUserInfo(access_token, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<WBResultInfo>() {
                    @Override
                    public void onNext(WBResultInfo wbResultInfo) {
                        view.requestResult(wbResultInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        RxExceptionDispose.get().dispose(t);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * This and updateDeviceToken both emit a String, so the type alone cannot tell the view which
     * one finished. The suffix added in onNext marks this call's result.
     */
    @Override
    public void getValidate(String x_token, String mobile) {
        Disposable disposable = ZhiXunApi.getInstance().getValidate(x_token, mobile)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    // Example: a server payload of "sent" reaches the view as "sentgetValidate",
                    // so the view has to strip the suffix to recover the original text.
                    @Override
                    public void onNext(String info) {
                        // 返回info 除了返回值的信息还增加了getValidate标识 用于区分请求接口
                        view.requestResult(info + "getValidate");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(4);
                    }
                });
        addDisposable(disposable);
    }
}
