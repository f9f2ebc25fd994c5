/*
 * Requests update information for the home view with the given token and forwards the result to
 * the view. The chain is the same one the other presenters use: switchSchedulers, a
 * RxServerResponseFunction map, RxPrepareConsumer at subscription, then a DisposableSubscriber
 * stored through addDisposable.
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.UpdateInfo;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.HomeContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

@SuppressWarnings("unchecked")
public class HomePresenter extends RxPresenter<HomeContract.View> implements HomeContract.Presenter<HomeContract.View> {

    @Override
    public void getUpdate(String x_token_update) {
        Disposable disposable = ZhiXunApi.getInstance().getUpdate(x_token_update)
                .compose(RxTransformers.<UpdateInfo>switchSchedulers())
                .map(new RxServerResponseFunction<UpdateInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<UpdateInfo>() {
                    @Override
                    public void onNext(UpdateInfo info) {
                       view.requestResult(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {}
                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        // Stores the subscription on the presenter so it stays reachable after this method
        // returns.
        addDisposable(disposable);
    }
}
