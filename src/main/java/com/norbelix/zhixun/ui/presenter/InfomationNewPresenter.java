/*
 * Starts one request per public method against the app's own backend: member articles, comments,
 * trend data, fan and follow lists, and follow, praise, comment-delete and share-save actions.
 * Every method builds the same chain: call ZhiXunApi, apply the shared
 * RxTransformers.switchSchedulers transformer, unwrap the payload with RxServerResponseFunction,
 * run RxPrepareConsumer on subscribe, then subscribe. Each result reaches the view through one
 * requestResult(result, flag) callback, and the flag constants below tell the responses apart. A
 * failure goes to RxExceptionDispose and then complete(2); a normal end calls complete(3). Each
 * subscription is handed to the inherited addDisposable.
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.CommentInfo;
import com.norbelix.zhixun.entity.MyFansInfo;
import com.norbelix.zhixun.entity.MyFollowInfo;
import com.norbelix.zhixun.entity.MyTrendsInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.InfomationNewContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Uses context, view and addDisposable inherited from RxPresenter; the callbacks dereference view
 * directly, so it has to be set whenever a result or completion arrives. The flag values 1 to 9
 * are all distinct, which lets a view switch on them; giving two constants the same value would
 * make those two responses indistinguishable.
 */
public class InfomationNewPresenter extends RxPresenter<InfomationNewContract.View>
        implements InfomationNewContract.Presenter<InfomationNewContract.View> {

    /**
     * 请求标识：    自媒体文章
     */
    public static final int MYTRENDS_ARTICLE = 0x01;
    /**
     * 请求标识：    评论
     */
    public static final int MYTRENDS_COMMENT = 0x02;
    /**
     * 请求标识：    动态信息
     */
    public static final int MYTRENDS_INFO = 0x03;
    /**
     * 请求标识：    粉丝
     */
    public static final int MYFANS = 0x04;
    /**
     * 请求标识：    关注列表
     */
    public static final int MYFOLLOW = 0x05;
    /**
     * 请求标识：    关注用户
     */
    public static final int CLICK_FOLLOW = 0x06;
    /**
     * 请求标识：    点赞
     */
    public static final int PRAISE = 0x07;
    /**
     * 请求标识：    删除评论
     */
    public static final int DELETE_COMMENT = 0x08;
    /**
     * 请求标识：    保存分享
     */
    public static final int SAVE_SHARE = 0x09;

    /**
     * Loads one page of articles for toMemberId. pageSize and pageNum are passed through as
     * strings with no range or format check here, so their validity is left to the server.
     */
    @Override
    public void mediaArticleList(String x_token, String toMemberId,String pageSize, String pageNum) {
        // doOnSubscribe fires when subscribeWith runs, before any response can arrive, so
        // RxPrepareConsumer always acts before the onNext, onError or onComplete callbacks below.
        // The map step means the subscriber receives only the unwrapped List<ArticleInfo>, not the
        // whole server response.
        Disposable disposable = ZhiXunApi.getInstance().mediaArticleList(x_token, toMemberId,pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<ArticleInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onNext(List<ArticleInfo> info) {
                        // Example: a successful page arrives at the view as requestResult(list,
                        // 1), because MYTRENDS_ARTICLE is 0x01.
                        view.requestResult(info, MYTRENDS_ARTICLE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // onError and onComplete are mutually exclusive terminal events in RxJava,
                        // so for one request a view sees either complete(2) or complete(3), never
                        // both. The throwable is handed to RxExceptionDispose before the view is
                        // told.
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        // subscribeWith returns the subscriber itself as the Disposable. Passing it to the base
        // presenter keeps a handle to the running request after this method returns.
        addDisposable(disposable);
    }

    /**
     * Unlike the list calls, this emits a single MyTrendsInfo object, tagged MYTRENDS_INFO (3). It
     * sends both the current and the target member id and takes no paging arguments.
     */
    @Override
    public void myTrendsInfo(String x_token, String currentmemberId, String tomemberId) {
        Disposable disposable = ZhiXunApi.getInstance().myTrendsInfo(x_token, currentmemberId, tomemberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<MyTrendsInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<MyTrendsInfo>() {
                    @Override
                    public void onNext(MyTrendsInfo info) {
                        view.requestResult(info, MYTRENDS_INFO);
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

    /**
     * Same paging parameters as myFansList; its result is tagged MYFOLLOW (5).
     */
    @Override
    public void myFollowList(String x_token, String memberId, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().myFollowList(x_token, memberId, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<MyFollowInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<MyFollowInfo>>() {
                    @Override
                    public void onNext(List<MyFollowInfo> info) {
                        view.requestResult(info, MYFOLLOW);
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

    /**
     * Generic types are erased at runtime, so a List<MyFansInfo> and a List<MyFollowInfo> look
     * alike to the view. The MYFANS (4) flag is what separates this result from myFollowList's.
     */
    @Override
    public void myFansList(String x_token, String memberId, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().myFansList(x_token, memberId, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<MyFansInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<MyFansInfo>>() {
                    @Override
                    public void onNext(List<MyFansInfo> info) {
                        view.requestResult(info, MYFANS);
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

    /**
     * The RequestBody is built by the caller and forwarded unchanged. The unwrapped payload is an
     * Integer, tagged CLICK_FOLLOW (6).
     */
    @Override
    public void clickFollowUser(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().clickFollowUser(x_token, body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<Integer>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer info) {
                        view.requestResult(info, CLICK_FOLLOW);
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

    /**
     * Pages through comments between currentmemberId and tomemberId; the list result is tagged
     * MYTRENDS_COMMENT (2).
     */
    @Override
    public void myComment(String x_token, String currentmemberId, String tomemberId, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().myComment(x_token, currentmemberId, tomemberId, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<CommentInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<CommentInfo>>() {
                    @Override
                    public void onNext(List<CommentInfo> info) {
                        view.requestResult(info, MYTRENDS_COMMENT);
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

    /**
     * praise, deleteComment and savemediashare all emit a String, so the flag is the only thing
     * that tells their results apart; here it is PRAISE (7).
     */
    @Override
    public void praise(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().praise(x_token, body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info, PRAISE);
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

    /**
     * The caller builds the RequestBody identifying the comment. The String result is tagged
     * DELETE_COMMENT (8).
     */
    @Override
    public void deleteComment(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().deleteComment(x_token, body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info, DELETE_COMMENT);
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

    /**
     * The String result is tagged SAVE_SHARE (9), the highest flag value.
     */
    @Override
    public void savemediashare(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().savemediashare(x_token, body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info, SAVE_SHARE);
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
