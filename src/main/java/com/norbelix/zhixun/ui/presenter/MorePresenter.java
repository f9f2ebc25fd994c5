/*
 * Sends four account requests through ZhiXunApi and reports each result to the attached
 * MoreContract.View: feedback, a validation code for a mobile number, phone binding and a bind
 * check. Every method builds the same chain. The API stream is composed with
 * RxTransformers.switchSchedulers and mapped by RxServerResponseFunction to a String.
 * RxPrepareConsumer runs with the inherited context and view when the subscription starts, and a
 * DisposableSubscriber consumes the result and is registered through addDisposable. A value
 * reaches view.requestResult with a per-method code from 0 to 3; a failure goes to
 * RxExceptionDispose and then view.complete(2), and normal completion calls view.complete(3).
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.MoreContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The view and context fields inherited from RxPresenter must be set before any request method
 * runs, because each chain reads them when it is built and again in its callbacks.
 */
public class MorePresenter extends RxPresenter<MoreContract.View> implements MoreContract.Presenter<MoreContract.View> {

    @Override
    public void feedBack(String x_token, RequestBody body) {
        // subscribeWith subscribes at once and returns the subscriber itself, which is the
        // Disposable kept here.
        Disposable disposable = ZhiXunApi.getInstance().feedBack(x_token, body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // Code 0 marks this String as the feedBack result; all four requests share
                        // one requestResult, so the codes must stay distinct.
                        view.requestResult(0, info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error goes to the shared RxExceptionDispose first, and complete(2)
                        // then ends the view's wait; under Reactive Streams rules onComplete does
                        // not follow onError, so one request never delivers both 2 and 3.
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        // Registering the Disposable hands the base presenter a reference to this subscription;
        // without it the presenter would have no handle on the request.
        addDisposable(disposable);
    }

    @Override
    public void uploadImg(MultipartBody.Part imgs) {

    }

    @Override
    public void getValidate(String x_token, String mobile) {
        // The chain matches feedBack; only the API call and the result code differ.
        Disposable disposable = ZhiXunApi.getInstance().getValidate(x_token,mobile)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // Code 1 identifies the validation code request.
                        view.requestResult(1, info);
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
    public void bindPhoneNum(String x_token, RequestBody body, String authCode) {
        // The auth code travels as its own argument next to the request body rather than inside
        // it.
        Disposable disposable = ZhiXunApi.getInstance().bindPhoneNum(x_token,body,authCode)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // Code 2 identifies the phone binding result.
                        view.requestResult(2, info);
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
    public void validatePhoneBind(String x_token, String bindMobile, String authCode) {
        Disposable disposable = ZhiXunApi.getInstance().validatePhoneBind(x_token,bindMobile,authCode)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // Code 3 is the highest code in this presenter, so a new request would
                        // take 4.
                        view.requestResult(3, info);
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
