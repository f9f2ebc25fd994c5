/*
 * Issues the activity requests (list, details, package list, joining an activity, purchase) and
 * reports each outcome to ActivityContract.View. Every public method builds the same RxJava chain:
 * a ZhiXunApi call, the shared scheduler transform, RxServerResponseFunction to turn the response
 * into a typed payload, and RxPrepareConsumer run at subscription with the context and view.
 * Results reach the view through one requestResult callback, tagged with one of the constants
 * below so the view can route them. Completion and failure go through complete with a numeric
 * code, and each subscription is handed to the RxPresenter base via addDisposable.
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.ActivityInfo;
import com.norbelix.zhixun.entity.ActivityProductInfo;
import com.norbelix.zhixun.entity.ProductDetailsInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.ActivityContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import okhttp3.RequestBody;

public class ActivityPresenter extends RxPresenter<ActivityContract.View> implements ActivityContract.Presenter<ActivityContract.View> {

    /**
     * These tags are the second argument of view.requestResult, and each request method uses
     * exactly one of them. The values only need to be distinct within this presenter, and they
     * overlap with the 1 to 5 used by AuthPresenter.
     */
    public static final int TAG_ACTIVITY_LIST = 1;//活动列表
    public static final int TAG_ACTIVITY_DETAILS = 2;//活动详情
    public static final int TAG_ACTIVITY_PRODUCT_LIST = 3;//活动套餐列表
    public static final int TAG_ACTIVITY_RECORD = 4;//参加调查记录
    public static final int TAG_ACTIVITY_PRODUCT_RECORD = 5;//支付购买


    @Override
    public void activityDetails(String x_token, String activityId) {
        // The type given to RxServerResponseFunction fixes the subscriber's payload type, so the
        // view receives a ProductDetailsInfo under TAG_ACTIVITY_DETAILS.
        Disposable disposable = ZhiXunApi.getInstance()
                .activityDetails(x_token, activityId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<ProductDetailsInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<ProductDetailsInfo>() {
                    @Override
                    public void onNext(ProductDetailsInfo info) {
                        view.requestResult(info, TAG_ACTIVITY_DETAILS);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The throwable goes to the shared RxExceptionDispose handler first, and
                        // then the view is told with code 2. Under the Reactive Streams rules
                        // onError and onComplete are exclusive, so a request ends in exactly one
                        // of complete(2) or complete(3).
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        // Registers the subscription with the base class; without this call nothing here keeps a
        // handle to cancel the request while it is in flight.
        addDisposable(disposable);
    }

    @Override
    public void activityList(String x_token, String pageSize, String pageNum) {

        // pageSize and pageNum travel as strings straight to the API, so no paging arithmetic
        // happens here; the payload is a List of ActivityInfo under TAG_ACTIVITY_LIST.
        Disposable disposable = ZhiXunApi.getInstance()
                .activityList(x_token, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<ActivityInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<ActivityInfo>>() {
                    @Override
                    public void onNext(List<ActivityInfo> info) {
                        view.requestResult(info, TAG_ACTIVITY_LIST);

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
    public void activityProductList(String x_token, String activityId) {
        // Same chain and the same activityId argument as activityDetails, but the payload is a
        // single ActivityProductInfo delivered under TAG_ACTIVITY_PRODUCT_LIST.
        Disposable disposable = ZhiXunApi.getInstance()
                .activityProductList(x_token, activityId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<ActivityProductInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<ActivityProductInfo>() {
                    @Override
                    public void onNext(ActivityProductInfo info) {
                        view.requestResult(info, TAG_ACTIVITY_PRODUCT_LIST);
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
    public void attendactivity(String x_token, RequestBody requestBody) {
        // Posts the caller-built RequestBody unchanged; the reply is mapped to a String and
        // delivered under TAG_ACTIVITY_RECORD.
        Disposable disposable = ZhiXunApi.getInstance()
                .attendactivity(x_token, requestBody)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info, TAG_ACTIVITY_RECORD);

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
    public void attendproduct(String x_token, RequestBody requestBody) {
        // Mirrors attendactivity against a different endpoint. Both yield a String, so the view
        // can tell the two apart only by the tag, TAG_ACTIVITY_PRODUCT_RECORD here versus
        // TAG_ACTIVITY_RECORD.
        Disposable disposable = ZhiXunApi.getInstance()
                .attendproduct(x_token, requestBody)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info, TAG_ACTIVITY_PRODUCT_RECORD);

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
