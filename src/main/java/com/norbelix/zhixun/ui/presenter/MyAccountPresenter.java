/*
 * Loads four kinds of data for one member and hands each to MyAccountContract.View: account info,
 * an unread count, follow and fan counts, and an authentication status. All four methods use one
 * chain: the ZhiXunApi stream is passed through RxTransformers.switchSchedulers and mapped by
 * RxServerResponseFunction to the typed result. RxPrepareConsumer runs at subscription, and a
 * DisposableSubscriber is stored with addDisposable. In contrast to MorePresenter, requestResult
 * receives the data first and a code from 1 to 4 second. Failures still go to RxExceptionDispose
 * and view.complete(2), and normal completion calls view.complete(3).
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.AuthStatusInfo;
import com.norbelix.zhixun.entity.FollowFansCountInfo;
import com.norbelix.zhixun.entity.MyAccountInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.MyAccountContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * The presenter holds no state of its own; each call starts an independent request that reads the
 * inherited context and view fields.
 */
public class MyAccountPresenter extends RxPresenter<MyAccountContract.View> implements MyAccountContract.Presenter<MyAccountContract.View> {

    @Override
    public void getMyAccountInfo(String token, String id) {
        // The type argument of map sets what onNext receives, so RxServerResponseFunction here
        // must yield a MyAccountInfo that matches the subscriber's type.
        Disposable disposable = ZhiXunApi.getInstance().getMyAccountInfo(token, id)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<MyAccountInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<MyAccountInfo>() {
                    @Override
                    public void onNext(MyAccountInfo myAccountInfo) {
                        // Code 1 tells the shared requestResult that the object is a
                        // MyAccountInfo.
                        view.requestResult(myAccountInfo, 1);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The throwable goes to RxExceptionDispose, then complete(2) ends the
                        // wait; onComplete will not follow, so complete(3) is skipped for a failed
                        // request.
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        // This runs only after the stream ends without an error, so for a request
                        // that emits a value the view gets requestResult before complete(3).
                        view.complete(3);
                    }
                });
        // Registering the Disposable lets the base presenter keep a reference to this in-flight
        // request.
        addDisposable(disposable);
    }

    @Override
    public void unreadcount(String token, String memberId) {
        // The unread count comes back as an Integer through the same chain.
        Disposable disposable = ZhiXunApi.getInstance().unreadcount(token, memberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<Integer>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer info) {
                        // Code 2 is the only thing that tells the view this value is an Integer,
                        // because requestResult takes several result types.
                        view.requestResult(info, 2);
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
    public void attentionNum(String x_token, String memberId) {
        // A FollowFansCountInfo is loaded for the given member id.
        Disposable disposable = ZhiXunApi.getInstance().attentionNum(x_token, memberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<FollowFansCountInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<FollowFansCountInfo>() {
                    @Override
                    public void onNext(FollowFansCountInfo info) {
                        // Code 3 marks the follow and fan counts.
                        view.requestResult(info, 3);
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
    public void authStatus(String x_token, String memberId) {
        // The authentication status is loaded as an AuthStatusInfo.
        Disposable disposable = ZhiXunApi.getInstance().authStatus(x_token, memberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<AuthStatusInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<AuthStatusInfo>() {
                    @Override
                    public void onNext(AuthStatusInfo info) {
                        // Code 4 marks the authentication status and is the highest code used
                        // here.
                        view.requestResult(info, 4);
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
