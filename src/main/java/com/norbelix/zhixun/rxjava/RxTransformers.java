/*
 * Provides one shared threading transformer for requests that return HttpResult, applied through
 * compose.
 */
package com.norbelix.zhixun.rxjava;

import com.norbelix.zhixun.entity.HttpResult;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformers {

    /**
     * Sends the request on the io scheduler and delivers the reply on the main thread.
     */
    public static <T> FlowableTransformer<HttpResult<T>, HttpResult<T>> switchSchedulers() {
        return new FlowableTransformer<HttpResult<T>, HttpResult<T>>() {
            @Override
            public Publisher<HttpResult<T>> apply(Flowable<HttpResult<T>> upstream) {
                // subscribeOn moves the subscription, and with it the network call, to the io
                // pool. observeOn then delivers every item and terminal event on the main thread,
                // so later operators and the subscriber run there.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
