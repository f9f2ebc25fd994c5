/*
 * Runs the bank-card requests (card lookup, open-bank list, card matching, binding, unbinding and
 * verification code) against BankCardContract.View. The chains match the other presenters, but
 * this view's requestResult takes no tag. Results are therefore told apart by runtime type
 * (BankCardInfo, a List of BankOpenInfo, or String) and, for some strings, by a text prefix added
 * here. Failures pass through RxExceptionDispose and then complete(2). Normal completion sends
 * complete(3), except in bindBankCard, which sends complete(4). Every subscription goes to
 * addDisposable on the RxPresenter base.
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.BankCardInfo;
import com.norbelix.zhixun.entity.BankOpenInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.BankCardContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Unlike the other presenters, this class has no tag constants. A new request that returns a
 * String would look the same as the bindBankCard and unbindBankCard results unless it gets a
 * prefix or a distinct completion code.
 */
public class BankCardPresenter extends RxPresenter<BankCardContract.View> implements BankCardContract.Presenter<BankCardContract.View> {


    @Override
    public void getBankCardInfo(String x_token, String id) {
        // The id is forwarded as given; the single BankCardInfo result reaches the view untagged
        // and can be recognised only by its type.
        Disposable disposable = ZhiXunApi.getInstance()
                .getBankCardInfo(x_token, id)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<BankCardInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<BankCardInfo>() {
                    @Override
                    public void onNext(BankCardInfo info) {
                        view.requestResult(info);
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
    public void getOpenBank(String x_token) {
        // Needs only the token. The List of BankOpenInfo is passed on as one item, so the view
        // receives the whole List rather than each entry separately.
        Disposable disposable = ZhiXunApi.getInstance()
                .getOpenBank(x_token)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<BankOpenInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<BankOpenInfo>>() {
                    @Override
                    public void onNext(List<BankOpenInfo> info) {
                        view.requestResult(info);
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
    public void matchBankCard(String x_token, RequestBody requestBody) {
        // The raw reply is prefixed with "matchBank" before delivery, so a reply of "abc" reaches
        // the view as "matchBankabc"; the view has to strip that prefix to recover the server's
        // text.
        Disposable disposable = ZhiXunApi.getInstance()
                .matchBankCard(x_token,requestBody)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult("matchBank" + info);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        view. complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view. complete(3);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void bindBankCard(String x_token,RequestBody requestBody,String authCode) {
        // authCode travels to the API as a separate argument alongside the RequestBody. The String
        // reply is delivered unprefixed, the same way unbindBankCard delivers its reply.
        Disposable disposable = ZhiXunApi.getInstance()
                .bindBankCard(x_token,requestBody,authCode)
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
                        // This is the only completion in this class that reports 4 instead of 3,
                        // so a view that waits for 3 to end a request will not see a finished bind
                        // that way.
                        view.complete(4);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void unbindBankCard(String x_token, RequestBody requestBody,String authCode) {
        // Takes the same arguments as bindBankCard and delivers its String the same way, so the
        // two replies differ only in completion code: 3 here versus 4 for a bind.
        Disposable disposable = ZhiXunApi.getInstance()
                .unbindBankCard(x_token,requestBody,authCode)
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
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void getValidate(String x_token, String mobile) {
        // Calls the same endpoint as AuthPresenter.getValidate but adds the "validate" prefix, so
        // a reply of "abc" arrives as "validateabc" and cannot be mistaken for a matchBank reply.
        Disposable disposable = ZhiXunApi.getInstance()
                .getValidate(x_token,mobile)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult("validate" + info);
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
