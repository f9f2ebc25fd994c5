/*
 * Starts the question-and-answer network requests and reports each outcome to the attached view.
 * Every public method builds the same chain: it calls the matching ZhiXunApi endpoint, composes it
 * with RxTransformers.switchSchedulers(), maps the raw reply through RxServerResponseFunction to a
 * typed payload, runs RxPrepareConsumer on subscription, then subscribes and registers the
 * subscriber through addDisposable. Payloads reach the view through requestResult with one of the
 * TAG_ constants, which tells the view which request answered. Failures go through
 * RxExceptionDispose and end with view.complete(2), and a normal finish ends with
 * view.complete(3). The class declares no instance fields, so the methods can be called in any
 * order and each call starts an independent request.
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.AnswerCommentInfo;
import com.norbelix.zhixun.entity.AnswerDetailsInfo;
import com.norbelix.zhixun.entity.AnswerInfo;
import com.norbelix.zhixun.entity.MyAnswerInfo;
import com.norbelix.zhixun.entity.MyQACountInfo;
import com.norbelix.zhixun.entity.QuestionDetailsInfo;
import com.norbelix.zhixun.entity.QuestionInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.QAContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 功能：问答
 */
public class QAPresenter extends RxPresenter<QAContract.View> implements QAContract.Presenter<QAContract.View>{

    /**
     * Tags passed with each payload to view.requestResult. The values 1 to 18 are all distinct,
     * and each one is used by exactly one method below. The tag, not the payload type, is what
     * separates results: questionList, myQuestion and myFollow all deliver a List<QuestionInfo>,
     * and only tags 1, 15 and 17 tell them apart.
     */
    public static final int TAG_QUESTION_LIST = 1;
    public static final int TAG_QUESTION_DETAILS = 2;
    public static final int TAG_QUESTION_SAVE = 3;
    public static final int TAG_QUESTION_FOLLOW = 4;
    public static final int TAG_ANSWER_SAVE = 5;
    public static final int TAG_ANSWER_LIST = 6;
    public static final int TAG_ANSWER_DETAILS = 7;
    public static final int TAG_ANSWER_COMMENT_LIST = 8;
    public static final int TAG_ANSWER_COMMENT_SAVE = 9;
    public static final int TAG_ANSWER_PRAISE = 10;
    public static final int TAG_REPORT = 11;
    public static final int TAG_QUESTION_DELETE = 12;
    public static final int TAG_ANSWER_DELETE = 13;
    public static final int TAG_ANSWER_COMMENT_DELETE = 14;
    /**
     * Tags 15 to 18 belong to the per-member requests (myQuestion, myAnswer, myFollow and
     * myQACount). Their numbers do not follow the order in which those methods appear.
     */
    public static final int TAG_MYQA_QUESTION = 15;
    public static final int TAG_MYQA_ANSWER = 16;
    public static final int TAG_MYQA_FOLLOW = 17;
    public static final int TAG_MYQA_COUNT = 18;

    @Override
    public void questionList(String x_token, String pageSize, String pageNum) {
        // The order of the operators matters. The map sits before the subscriber, so onNext only
        // ever sees the typed List<QuestionInfo>, and an exception thrown while mapping arrives in
        // onError instead. doOnSubscribe is the last operator, so RxPrepareConsumer runs when
        // subscribeWith subscribes, before any reply can arrive.
        Disposable disposable = ZhiXunApi.getInstance().questionList(x_token,pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<QuestionInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<List<QuestionInfo>>() {
                    @Override
                    public void onNext(List<QuestionInfo> info) {
                        // The subscriber forwards every emission it receives with
                        // TAG_QUESTION_LIST and does not count them. If the stream fails before
                        // emitting, this method is never called and the view gets only
                        // complete(2).
                        view.requestResult(info,TAG_QUESTION_LIST);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The throwable goes to RxExceptionDispose before the view is told, so
                        // whatever handling happens there has already run by the time complete(2)
                        // reaches the view.
                        RxExceptionDispose.get().dispose(throwable);
                        // A request ends with 2 on error. onError and onComplete are mutually
                        // exclusive terminal signals in Reactive Streams, so each request reports
                        // either 2 or 3, never both.
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        // A request ends with 3 on normal completion. This arrives after any
                        // onNext, so the view can treat it as the point where the result has been
                        // delivered.
                        view.complete(3);
                    }
                });
        // subscribeWith has already started the request by this line. Registering the returned
        // subscriber with the base class lets it be disposed later along with the presenter's
        // other requests, and disposing it cancels the upstream subscription.
        addDisposable(disposable);
    }

    @Override
    public void questionDetails(String x_token, String questionId, String currentMemberId) {
        Disposable disposable = ZhiXunApi.getInstance().questionDetails(x_token,questionId, currentMemberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<QuestionDetailsInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<QuestionDetailsInfo>() {
                    @Override
                    public void onNext(QuestionDetailsInfo info) {
                        view.requestResult(info,TAG_QUESTION_DETAILS);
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
    public void saveQuestion(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().saveQuestion(x_token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<QuestionInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<QuestionInfo>() {
                    @Override
                    public void onNext(QuestionInfo info) {
                        view.requestResult(info,TAG_QUESTION_SAVE);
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
    public void clickFollow(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().clickFollow(x_token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<Integer>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer info) {
                        view.requestResult(info,TAG_QUESTION_FOLLOW);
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
    public void answerList(String x_token, String questionId, String currentMemberId, String orderBy, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().answerList(x_token,questionId,currentMemberId,orderBy,pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<AnswerInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<List<AnswerInfo>>() {
                    @Override
                    public void onNext(List<AnswerInfo> info) {
                        view.requestResult(info,TAG_ANSWER_LIST);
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
    public void saveAnswer(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().saveAnswer(x_token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<AnswerInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<AnswerInfo>() {
                    @Override
                    public void onNext(AnswerInfo info) {
                        view.requestResult(info,TAG_ANSWER_SAVE);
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
    public void answerDetails(String x_token, String answerId, String currentMemberId) {
        Disposable disposable = ZhiXunApi.getInstance().answerDetails(x_token,answerId,currentMemberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<AnswerDetailsInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<AnswerDetailsInfo>() {
                    @Override
                    public void onNext(AnswerDetailsInfo info) {
                        view.requestResult(info,TAG_ANSWER_DETAILS);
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
    public void answerCommentList(String x_token, String answerId, String currentMemberId, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().answerCommentList(x_token,answerId,currentMemberId,pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<AnswerCommentInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<List<AnswerCommentInfo>>() {
                    @Override
                    public void onNext(List<AnswerCommentInfo> info) {
                        view.requestResult(info,TAG_ANSWER_COMMENT_LIST);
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
        // The subscriber is registered only after subscribing. Until this call returns, the base
        // class does not yet hold this request.
        addDisposable(disposable);
    }

    @Override
    public void saveAnswerComment(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().saveAnswerComment(x_token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<AnswerCommentInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<AnswerCommentInfo>() {
                    @Override
                    public void onNext(AnswerCommentInfo info) {
                        view.requestResult(info,TAG_ANSWER_COMMENT_SAVE);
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
    public void praiseAnswer(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().praiseAnswer(x_token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // The String reply is passed on exactly as mapped, with no check for null
                        // or empty.
                        view.requestResult(info,TAG_ANSWER_PRAISE);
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
    public void saveReport(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().saveReport(x_token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info,TAG_REPORT);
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
    public void deleteQuestion(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().deleteQuestion(x_token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info,TAG_QUESTION_DELETE);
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
    public void deleteAnswer(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().deleteAnswer(x_token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info,TAG_ANSWER_DELETE);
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
    public void deleteAnswerComment(String x_token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().deleteAnswerComment(x_token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info,TAG_ANSWER_COMMENT_DELETE);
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
    public void myQACount(String x_token, String memberId) {
        Disposable disposable = ZhiXunApi.getInstance().myQACount(x_token,memberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<MyQACountInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<MyQACountInfo>() {
                    @Override
                    public void onNext(MyQACountInfo info) {
                        // The count object is forwarded as a whole, and nothing here reads its
                        // fields.
                        view.requestResult(info,TAG_MYQA_COUNT);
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
    public void myQuestion(String x_token, String tomemberId, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().myQuestion(x_token,tomemberId,pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<QuestionInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<List<QuestionInfo>>() {
                    @Override
                    public void onNext(List<QuestionInfo> info) {
                        view.requestResult(info,TAG_MYQA_QUESTION);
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
    public void myAnswer(String x_token, String currrentMemberId, String tomemberId, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().myAnswer(x_token,currrentMemberId,tomemberId,pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<MyAnswerInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<List<MyAnswerInfo>>() {
                    @Override
                    public void onNext(List<MyAnswerInfo> info) {
                        view.requestResult(info,TAG_MYQA_ANSWER);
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
    public void myFollow(String x_token, String tomemberId, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().myFollow(x_token,tomemberId,pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<QuestionInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context,view))
                .subscribeWith(new DisposableSubscriber<List<QuestionInfo>>() {
                    @Override
                    public void onNext(List<QuestionInfo> info) {
                        view.requestResult(info,TAG_MYQA_FOLLOW);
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
        // Like every request in this class, this one is tracked by the base class, so disposing
        // the presenter's requests stops it as well.
        addDisposable(disposable);
    }
}
