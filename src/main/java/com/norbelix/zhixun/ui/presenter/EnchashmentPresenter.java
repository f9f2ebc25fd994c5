/*
 * Sends a withdrawal application and loads bank card, account, wallet and paged order data for one
 * view, each through the same RxJava chain. An API call on the ZhiXunApi singleton is composed
 * with the switchSchedulers transformer, mapped through RxServerResponseFunction to a typed
 * payload, runs RxPrepareConsumer with the inherited context and view when subscribed, and ends in
 * a DisposableSubscriber that reports to the view. Results go to view.requestResult, completion
 * calls view.complete(3), and handled failures call view.complete(2) after RxExceptionDispose
 * processes them. Every subscription is passed to addDisposable on RxPresenter.
 */
package com.norbelix.zhixun.ui.presenter;

import com.google.gson.JsonSyntaxException;
import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.BankCardInfo;
import com.norbelix.zhixun.entity.MyAccountInfo;
import com.norbelix.zhixun.entity.MywallletInfo;
import com.norbelix.zhixun.entity.OrderDetailsInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.EnchashmentContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Each public method starts its own request on every call, so repeated calls run side by side and
 * each delivers its own results to the same view.
 */
@SuppressWarnings("unchecked")
public class EnchashmentPresenter extends RxPresenter<EnchashmentContract.View> implements EnchashmentContract.Presenter<EnchashmentContract.View> {

    @Override
    public void applyEnchashment(String x_token, RequestBody requestBody) {
        // The String payload is forwarded untouched, and every error here goes through
        // RxExceptionDispose followed by complete(2), with no parse-error branch as in the read
        // methods.
        Disposable disposable = ZhiXunApi.getInstance().applyEnchashment(x_token,requestBody)
                .compose(RxTransformers.<String>switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                       view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        // The error path passes 2 and the completion path passes 3, so the view
                        // can tell which way the stream ended.
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        // Registering the subscription keeps a reference to the running request on the presenter;
        // without it the returned Disposable would be dropped and the request could not be
        // cancelled from here.
        addDisposable(disposable);
    }

    @Override
    public void getBankCardInfo(String x_token, String id) {
        // The bank card id goes to the API unchanged together with the token.
        Disposable disposable = ZhiXunApi.getInstance().getBankCardInfo(x_token,id)
                .compose(RxTransformers.<BankCardInfo>switchSchedulers())
                .map(new RxServerResponseFunction<BankCardInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<BankCardInfo>() {
                    @Override
                    public void onNext(BankCardInfo info) {
                        view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A JsonSyntaxException is handed to the view as the result itself,
                        // through requestResult, instead of going to RxExceptionDispose; complete
                        // is not called on this path, so the view gets neither 2 nor 3.
                        if (throwable instanceof JsonSyntaxException) {
                            view.requestResult((Throwable)throwable);
                        } else {
                            RxExceptionDispose.get().dispose(throwable);
                            view.complete(2);
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void getMyAccountInfo(String x_token_account, String id) {
        // This request uses the separate x_token_account token, and unlike the wallet and bank
        // card calls it has no parse-error branch, so a JsonSyntaxException also ends in
        // complete(2).
        Disposable disposable = ZhiXunApi.getInstance().getMyAccountInfo(x_token_account,id)
                .compose(RxTransformers.<MyAccountInfo>switchSchedulers())
                .map(new RxServerResponseFunction<MyAccountInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<MyAccountInfo>() {
                    @Override
                    public void onNext(MyAccountInfo info) {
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
    public void getMywalllet(String x_token, String memberId) {
        // Same handling as getBankCardInfo, keyed by memberId instead of a card id.
        Disposable disposable = ZhiXunApi.getInstance().getMywalllet(x_token,memberId)
                .compose(RxTransformers.<MywallletInfo>switchSchedulers())
                .map(new RxServerResponseFunction<MywallletInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<MywallletInfo>() {
                    @Override
                    public void onNext(MywallletInfo info) {
                        view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable instanceof JsonSyntaxException) {
                            view.requestResult((Throwable)throwable);
                        } else {
                            RxExceptionDispose.get().dispose(throwable);
                            view.complete(2);
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void orderDetails(String x_token, String ownId, String orderType, String pageSize,String pageNum) {
        // The paging values are strings passed straight to the API; for pageSize "10" and pageNum
        // "2" those exact strings are sent, and nothing here checks that they are numeric.
        Disposable disposable = ZhiXunApi.getInstance().orderDetails(x_token,ownId,orderType,pageSize,pageNum)
                .compose(RxTransformers.<List<OrderDetailsInfo>>switchSchedulers())
                .map(new RxServerResponseFunction<List<OrderDetailsInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<List<OrderDetailsInfo>>() {
                    @Override
                    public void onNext(List<OrderDetailsInfo> info) {
                        // The whole page arrives as one List in a single requestResult call.
                        view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable instanceof JsonSyntaxException) {
                            view.requestResult((Throwable)throwable);
                        } else {
                            RxExceptionDispose.get().dispose(throwable);
                            view.complete(2);
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        addDisposable(disposable);
    }
}
