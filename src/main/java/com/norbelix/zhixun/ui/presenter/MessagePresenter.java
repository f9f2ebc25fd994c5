/*
 * Each public method builds one ZhiXunApi call and passes it, with a fixed request code, to the
 * shared request helper. request runs the call on the io pool, unwraps HttpResult on the main
 * thread, and runs RxPrepareConsumer when it subscribes. It then reports the payload, an error or
 * completion to the attached view. Every subscription is handed to addDisposable.
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.HttpResult;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.MessageContract;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;
import okhttp3.RequestBody;

/**
 * Message reminders and unread counts. The request code handed to requestResult tells the calls
 * apart: 1 reply reminders, 2 praise reminders, 4 Q&A answer reminders, 5 Q&A comment reminders,
 * 6 Q&A follow reminders, 7 Q&A praise reminders, 8 to 13 and 20 unread counts (praise, reply,
 * attention, attention of a user, Q&A comment, Q&A praise, Q&A answer), 14 Q&A unread cleared,
 * 15 news unread cleared, 16 follow reminders, 17 follow status after a click, 18 platform list,
 * 19 order records. complete is 2 after a failure and 3 after a normal end.
 */
public class MessagePresenter extends RxPresenter<MessageContract.View> implements MessageContract.Presenter<MessageContract.View> {

    /**
     * compose comes before map, so unwrapping runs on the main thread, and an ApiException from a
     * failed reply reaches onError. doOnSubscribe sits downstream of subscribeOn, so its consumer
     * runs on the thread that calls request.
     */
    private <R> void request(Flowable<HttpResult<R>> flowable, final int requestCode) {
        addDisposable(flowable
                .compose(RxTransformers.<R>switchSchedulers())
                .map(new RxServerResponseFunction<R>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<R>() {
                    @Override
                    public void onNext(R result) {
                        // result is the unwrapped payload. The view tells calls apart only by
                        // requestCode, so each endpoint needs its own code.
                        view.requestResult(result, requestCode);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        RxExceptionDispose.get().dispose(throwable);
                        // onError and onComplete end a stream exclusively, so the view receives
                        // exactly one of complete(2) or complete(3) per request.
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                }));
    }

    @Override
    public void qAPraises(String token, String memberId, String startPosi, String endPosi) {
        request(ZhiXunApi.getInstance().qAPraises(token, memberId, startPosi, endPosi), 7);
    }

    @Override
    public void qAComments(String token, String memberId, String startPosi, String endPosi) {
        request(ZhiXunApi.getInstance().qAComments(token, memberId, startPosi, endPosi), 5);
    }

    @Override
    public void qAFollows(String token, String memberId, String startPosi, String endPosi) {
        request(ZhiXunApi.getInstance().qAFollows(token, memberId, startPosi, endPosi), 6);
    }

    @Override
    public void praises(String token, String memberId, String startPosi, String endPosi) {
        request(ZhiXunApi.getInstance().praises(token, memberId, startPosi, endPosi), 2);
    }

    @Override
    public void unreadattentioncount(String token, String memberId) {
        // Code 10 is the Q&A attention count; the member-attention count uses
        // unreadattentioncountUser with code 11.
        request(ZhiXunApi.getInstance().unreadattentioncount(token, memberId), 10);
    }

    @Override
    public void getPlatFormList(String token, String startPosi, String endPosi) {
        // The only list call without a memberId; the token and range go straight through.
        request(ZhiXunApi.getInstance().getPlatFormList(token, startPosi, endPosi), 18);
    }

    @Override
    public void memberattentionnews(String token, String memberId, String startPosi, String endPosi) {
        request(ZhiXunApi.getInstance().memberattentionnews(token, memberId, startPosi, endPosi), 16);
    }

    @Override
    public void revertNews(String token, String memberId, String startPosi, String endPosi) {
        request(ZhiXunApi.getInstance().revertNews(token, memberId, startPosi, endPosi), 1);
    }

    @Override
    public void orderRecord(String token, String memberId, String startPosi, String endPosi) {
        request(ZhiXunApi.getInstance().orderRecord(token, memberId, startPosi, endPosi), 19);
    }

    @Override
    public void clearUnReadMessage(String token, String memberId, String all, RequestBody requestBody) {
        // The all argument is forwarded as given; MessageHomeActivity passes the message type as a
        // string here.
        request(ZhiXunApi.getInstance().clearUnReadMessage(token, memberId, all, requestBody), 15);
    }

    @Override
    public void clearQAUnReadMessage(String token, String memberId, String all, RequestBody requestBody) {
        request(ZhiXunApi.getInstance().clearQAUnReadMessage(token, memberId, all, requestBody), 14);
    }

    @Override
    public void unreadpraisecount(String token, String memberId) {
        request(ZhiXunApi.getInstance().unreadpraisecount(token, memberId), 8);
    }

    @Override
    public void unreadattentioncountUser(String token, String memberId) {
        request(ZhiXunApi.getInstance().unreadattentioncountUser(token, memberId), 11);
    }

    @Override
    public void unreadrevertcount(String token, String memberId) {
        request(ZhiXunApi.getInstance().unreadrevertcount(token, memberId), 9);
    }

    @Override
    public void unreadqacommentcount(String token, String memberId) {
        request(ZhiXunApi.getInstance().unreadqacommentcount(token, memberId), 12);
    }

    @Override
    public void unreadqapraisecount(String token, String memberId) {
        request(ZhiXunApi.getInstance().unreadqapraisecount(token, memberId), 13);
    }

    @Override
    public void unreadanswercount(String token, String memberId) {
        // Code 20 lies outside the 8 to 13 block but is still one of the unread counts.
        request(ZhiXunApi.getInstance().unreadanswercount(token, memberId), 20);
    }

    @Override
    public void revertQANews(String token, String memberId, String start, String end) {
        request(ZhiXunApi.getInstance().revertQANews(token, memberId, start, end), 4);
    }

    @Override
    public void clickFollowUser(String token, RequestBody requestBody) {
        // The follow request body is passed through unchanged; the reply's payload is delivered as
        // code 17.
        request(ZhiXunApi.getInstance().clickFollowUser(token, requestBody), 17);
    }
}
