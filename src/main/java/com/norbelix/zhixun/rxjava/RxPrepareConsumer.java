/*
 * Runs when a Flowable is subscribed, before the request goes out. With no network connection it
 * shows a toast, cancels the subscription and reports complete(1) to the view; otherwise it calls
 * the view's prepare().
 */
package com.norbelix.zhixun.rxjava;

import android.content.Context;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseContract;
import com.norbelix.zhixun.util.NetUtils;
import com.norbelix.zhixun.util.ToastUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

public class RxPrepareConsumer implements Consumer<Subscription> {
    private Context mContext;
    private BaseContract.BaseView mView;

    public RxPrepareConsumer(Context context, BaseContract.BaseView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void accept(@NonNull Subscription subscription) throws Exception {
        if (!NetUtils.isConnected(mContext)) {
            ToastUtils.showShort(mContext,mContext.getString(R.string.net_work_none_tips));
            // Cancelling here stops the upstream request from going ahead.
            subscription.cancel();
            mView.complete(1);
        } else {
            mView.prepare();
        }
    }
}
