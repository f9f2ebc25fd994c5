package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.CompositeScoreInfo;
import com.norbelix.zhixun.entity.PlatFormDetailsInfo;
import com.norbelix.zhixun.entity.PlatFormInfo;
import com.norbelix.zhixun.entity.QuestionInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.PlatFormContract;
import com.norbelix.zhixun.util.ConstantsValue;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Presenter for the platform screens. Every method sends one ZhiXunApi request and reports back to
 * the view the same way. The result goes to requestResult with a TAG_ constant. An error runs
 * through RxExceptionDispose and then complete(2). A normal end calls complete(3).
 */
public class PlatFormPresenter extends RxPresenter<PlatFormContract.View> implements PlatFormContract.Presenter<PlatFormContract.View> {

    /**
     * The view tells payloads apart only by these tags, so each value must stay unique and match
     * what the view switches on. The tag, not the method, decides how the view reads the payload
     * type.
     */
    public static final int TAG_PLATFORM_LIST = 1,
            TAG_PLATFORM_DETAILS = 2,
            TAG_PLATFORM_COMPOSITESCORE = 3,
            TAG_PLATFORM_DETAILS_LIST = 4,
            TAG_PLATFORM_LIST_LEVEL = 5,
            TAG_PLATFORM_SEARCH_INFOMATION = 6,
            TAG_PLATFORM_SEARCH_PLATFORM = 7,
            TAG_PLATFORM_SEARCH_QA = 8,
            TAG_PLATFORM_DETAILS_ARTICLES = 9;


    /**
     * 获取列表
     */
    @Override
    public void getPlatFormList(String x_token, String pageSize, String pageNum) {
        // Each call makes a new subscription and never disposes an earlier one. Two overlapping
        // calls of one method, such as two page requests, can both reach the view, in either
        // order.
        Disposable disposable = ZhiXunApi.getInstance()
                .getPlatFormList(x_token, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<PlatFormInfo>>() {
                    // Called before onComplete, so the view gets its data ahead of complete(3).
                    @Override
                    public void onNext(List<PlatFormInfo> info) {
                        view.requestResult(info, TAG_PLATFORM_LIST);
                    }

                    // After onError, onComplete is never called. The view gets exactly one of
                    // complete(2) or complete(3) per request.
                    @Override
                    public void onError(Throwable throwable) {
                        // The error is handled here first; only then is the view told that the
                        // request ended.
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        view.complete(3);
                    }
                });
        // Registered with the base presenter. Nothing in this class disposes it itself.
        addDisposable(disposable);
    }

    /**
     * 获取平台列表等级排名
     */
    @Override
    public void getPlatFormListByLevel(String x_token, int platformLevel, String pageSize, String pageNum) {
        // Same chain as getPlatFormList. platformLevel is passed on unchanged, with no range
        // check.
        Disposable disposable = ZhiXunApi.getInstance()
                .getPlatFormListByLevel(x_token, platformLevel, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<CompositeScoreInfo>>() {
                    @Override
                    public void onNext(List<CompositeScoreInfo> info) {
                        view.requestResult(info, TAG_PLATFORM_LIST_LEVEL);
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
     * 搜索网贷平台
     */
    @Override
    public void searchPlatFormList(String x_token, String keyword, String pageSize, String pageNum) {
        // Results come back under TAG_PLATFORM_DETAILS_LIST, not one of the TAG_PLATFORM_SEARCH_
        // tags. The view has to handle that tag to show them.
        Disposable disposable = ZhiXunApi.getInstance()
                .searchPlatFormList(x_token, keyword, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<CompositeScoreInfo>>() {
                    @Override
                    public void onNext(List<CompositeScoreInfo> info) {
                        view.requestResult(info, TAG_PLATFORM_DETAILS_LIST);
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
     * 网贷平台详情
     */
    @Override
    public void getPlatFormDetails(String x_token, String id) {
        // Gives a single PlatFormDetailsInfo, not a list. The view must cast by
        // TAG_PLATFORM_DETAILS.
        Disposable disposable = ZhiXunApi.getInstance()
                .getPlatFormDetails(x_token, id)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<PlatFormDetailsInfo>() {
                    @Override
                    public void onNext(PlatFormDetailsInfo info) {
                        view.requestResult(info, TAG_PLATFORM_DETAILS);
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
     * 平台综合得分
     */
    @Override
    public void getCompositeScore(String x_token, String id) {
        // Gives a single CompositeScoreInfo. TAG_PLATFORM_LIST_LEVEL carries a list of the same
        // entity type, so the tag alone tells the view which shape it has.
        Disposable disposable = ZhiXunApi.getInstance()
                .getCompositeScore(x_token, id)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<CompositeScoreInfo>() {
                    @Override
                    public void onNext(CompositeScoreInfo info) {
                        view.requestResult(info, TAG_PLATFORM_COMPOSITESCORE);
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
     * 搜索 - 三分钟资讯
     */
    @Override
    public void searchArticleList(String x_token, RequestBody body) {
        // The body is built by the caller and sent as is. This presenter adds no paging or keyword
        // fields.
        Disposable disposable = ZhiXunApi.getInstance()
                .searchArticleList(x_token, body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onNext(List<ArticleInfo> info) {
                        view.requestResult(info, TAG_PLATFORM_SEARCH_INFOMATION);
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
     * 搜索 - 网贷平台
     */
    @Override
    public void searchPlatFormListKeyWord(String x_token, String keyword, String pageSize, String pageNum) {
        // Same element type as getPlatFormList but a different tag, so the view can keep search
        // results apart from the plain list.
        Disposable disposable = ZhiXunApi.getInstance()
                .searchPlatFormListKeyWord(x_token, keyword, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<PlatFormInfo>>() {
                    @Override
                    public void onNext(List<PlatFormInfo> info) {
                        view.requestResult(info, TAG_PLATFORM_SEARCH_PLATFORM);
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
     * 搜索 - 问答区
     */
    @Override
    public void searchQAList(String x_token, String keyword, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance()
                .searchQAList(x_token, keyword, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<QuestionInfo>>() {
                    @Override
                    public void onNext(List<QuestionInfo> info) {
                        view.requestResult(info, TAG_PLATFORM_SEARCH_QA);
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
     * 平台详情页三分钟资讯
     */
    @Override
    public void platFormThreeInfoMation(String x_token, RequestBody requestBody) {
        // Shares the ArticleInfo list type with searchArticleList. Only
        // TAG_PLATFORM_DETAILS_ARTICLES marks these as the details-page articles.
        Disposable disposable = ZhiXunApi.getInstance()
                .platFormThreeInfoMation(x_token, requestBody)
                .compose(RxTransformers.switchSchedulers())
                // the reply's total (data holds at most three) decides the details page's "more" link
                .doOnNext(result -> ConstantsValue.rateInfoMationTotal = result.getTotal())
                .map(new RxServerResponseFunction<>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onNext(List<ArticleInfo> info) {
                        view.requestResult(info, TAG_PLATFORM_DETAILS_ARTICLES);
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
