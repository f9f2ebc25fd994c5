/*
 * Manages a member's works. It loads a summary, loads one page of the works list, and creates,
 * withdraws or deletes an article, reporting to MyWorksContract.View. Each method builds the same
 * chain: the ZhiXunApi stream passes through RxTransformers.switchSchedulers,
 * RxServerResponseFunction maps it to the typed result, RxPrepareConsumer runs at subscription,
 * and a DisposableSubscriber is registered through addDisposable. Results go to view.requestResult
 * with the data first and one of the public TAG_ constants second, so the view can tell them
 * apart. Errors go to RxExceptionDispose followed by view.complete(2), and normal completion calls
 * view.complete(3).
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.MyWorksInfo;
import com.norbelix.zhixun.entity.MyWorksListInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.MyWorksContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import okhttp3.RequestBody;

/**
 * The view and context inherited from RxPresenter must be set before any method is called, since
 * every chain uses them.
 */
public class MyWorksPresenter extends RxPresenter<MyWorksContract.View> implements MyWorksContract.Presenter<MyWorksContract.View> {

    /**
     * These tags form the second argument of requestResult and are public so the view can switch
     * on the same values. Each must stay unique: a list page arrives tagged 2 and a deletion
     * tagged 5.
     */
    public static final int TAG_MYWORKS_INFO = 1;
    public static final int TAG_MYWORKS_LIST = 2;
    public static final int TAG_CREATE_ARTICLE = 3;
    public static final int TAG_WITHDRAW_ARTICLE = 4;
    public static final int TAG_DELETE_ARTICLE = 5;

    @Override
    public void getMyworksInfo(String x_token, String memberId) {
        // The summary arrives as a single MyWorksInfo object.
        Disposable disposable = ZhiXunApi.getInstance().getMyworksInfo(x_token, memberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<MyWorksInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<MyWorksInfo>() {
                    @Override
                    public void onNext(MyWorksInfo info) {
                        // TAG_MYWORKS_INFO (1) marks the summary result.
                        view.requestResult(info, TAG_MYWORKS_INFO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        // The 2 and 3 passed to complete are status values separate from the TAG
                        // constants, so complete(2) here does not mean TAG_MYWORKS_LIST.
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        // Registering the Disposable gives the base presenter a reference to this request.
        addDisposable(disposable);
    }

    @Override
    public void getMyworksList(String x_token, String memberId, String queryStatus, String pageSize, String pageNum) {
        // The mapped result is a List of MyWorksListInfo, and the subscriber's generic type has to
        // match it.
        Disposable disposable = ZhiXunApi.getInstance().getMyworksList(x_token, memberId, queryStatus, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<MyWorksListInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<MyWorksListInfo>>() {
                    @Override
                    public void onNext(List<MyWorksListInfo> info) {
                        // The list is forwarded as received, so an empty page reaches the view as
                        // an empty list tagged TAG_MYWORKS_LIST (2); appending or replacing pages
                        // is left to the view.
                        view.requestResult(info, TAG_MYWORKS_LIST);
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
    public void createArticle(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().createArticle(x_token, body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // TAG_CREATE_ARTICLE (3) marks the create result.
                        view.requestResult(info, TAG_CREATE_ARTICLE);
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
    public void withdrawArticle(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().withdrawArticle(x_token, body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // TAG_WITHDRAW_ARTICLE (4) marks a withdrawal.
                        view.requestResult(info, TAG_WITHDRAW_ARTICLE);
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
    public void deleteArticle(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().deleteArticle(x_token, body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // TAG_DELETE_ARTICLE (5) is the last tag, so a new request would take 6.
                        view.requestResult(info, TAG_DELETE_ARTICLE);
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
