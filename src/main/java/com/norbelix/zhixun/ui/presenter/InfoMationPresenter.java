/*
 * Presenter for the information screens: each public method gets a stream from the ZhiXunApi
 * singleton and runs it through the same chain of scheduler transformer, typed response mapping
 * and subscribe-time prepare hook, then reports to the shared view. Results reach the view through
 * requestResult, either alone or with an integer tag. The tags are 1 for the article and comment
 * pages, 2 for the banner and allwatch lists, 3 for follow and 4 for trends, while the String
 * results of the delete, praise and report calls carry a text suffix instead. Each stream ends
 * with view.complete(2) after an error or view.complete(3) after normal completion. Every
 * subscription is handed to the base class through addDisposable, and the methods share no state
 * beyond the inherited context and view.
 */
package com.norbelix.zhixun.ui.presenter;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.base.RxPresenter;
import com.norbelix.zhixun.entity.AllwatchInfo;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.BannerInfo;
import com.norbelix.zhixun.entity.ColumnInfo;
import com.norbelix.zhixun.entity.CommentInfo;
import com.norbelix.zhixun.entity.MyTrendsInfo;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxPrepareConsumer;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxTransformers;
import com.norbelix.zhixun.ui.contract.InfomationContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Implements the contract's Presenter for its own View type; the context and view used by every
 * method come from RxPresenter and are not declared in this class.
 */
public class InfoMationPresenter extends RxPresenter<InfomationContract.View> implements InfomationContract.Presenter<InfomationContract.View> {

    /**
     * Loads the banner list for one column. The same pipeline shape is repeated in every method
     * below, so a change to one step here usually has to be made in all of them.
     */
    @Override
    public void getInfomationBanner(String token,String columnId) {
        // Order of steps: compose applies the shared transformer, map turns the server response
        // into the typed payload, and doOnSubscribe registers the prepare hook, which runs when
        // subscribeWith subscribes and so before any value can reach onNext. If the mapping
        // throws, RxJava's map sends the exception to onError instead.
        Disposable disposable = ZhiXunApi.getInstance().getInfomationBanner(token,columnId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<BannerInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<BannerInfo>>() {
                    @Override
                    public void onNext(List<BannerInfo> info) {
                        // Tag 2 is also used by allwatch, so a view that receives both must tell
                        // them apart by the element type of the list.
                        view.requestResult(info,2);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The shared exception handler sees the error first, then complete(2)
                        // marks the failed end. Under the Reactive Streams contract onComplete
                        // never follows onError, so the view gets exactly one of complete(2) or
                        // complete(3) per request.
                        RxExceptionDispose.get().dispose(throwable);
                        view.complete(2);
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when the stream ends without error, after every onNext
                        // call.
                        view.complete(3);
                    }
                });
        // subscribeWith returns the same DisposableSubscriber, so this is the handle that can
        // cancel the in-flight stream; passing it to the base class is the only place it is kept.
        addDisposable(disposable);
    }

    /**
     * Loads the column list for the token. Unlike the banner call, the result goes through the
     * untagged requestResult, so the view must recognise it by payload type.
     */
    @Override
    public void getColumnList(String token) {

        Disposable disposable = ZhiXunApi.getInstance().getColumnList(token)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<ColumnInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<ColumnInfo>>() {
                    @Override
                    public void onNext(List<ColumnInfo> info) {
                        view.requestResult(info);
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
     * Fetches one page of articles. pageSize and pageNum are forwarded as strings exactly as
     * given, and this method performs no numeric check on them.
     */
    @Override
    public void getArticleList(String token, String columnId, String toMemberId, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().getArticleList(token,columnId,toMemberId,pageSize,pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<ArticleInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onNext(List<ArticleInfo> info) {
                        // Tag 1 is shared with commentList, so a view hosting both lists separates
                        // them by element type.
                        view.requestResult(info,1);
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
     * Search takes its criteria as a prebuilt RequestBody. The result has the same
     * List<ArticleInfo> type as getArticleList but is delivered untagged rather than with tag 1.
     */
    @Override
    public void searchArticleList(String token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().searchArticleList(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<ArticleInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onNext(List<ArticleInfo> info) {
                        view.requestResult(info);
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
     * Pages the comments of one article. orderBy is forwarded unchanged, so any sort key must be
     * one the API accepts.
     */
    @Override
    public void commentList(String token, String articleId, String toMemberId, String orderBy, String pageSize, String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().commentList(token, articleId, toMemberId, orderBy, pageSize, pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<CommentInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<CommentInfo>>() {
                    @Override
                    public void onNext(List<CommentInfo> info) {
                        view.requestResult(info,1);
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
     * Records a share. The server string goes to the view unchanged, unlike the delete, praise and
     * report calls, which append a suffix.
     */
    @Override
    public void saveShare(String token,RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().saveShare(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        view.requestResult(info);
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
     * Posts a new comment; the server returns a single CommentInfo, which is passed to the view
     * untagged.
     */
    @Override
    public void savecomment(String token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().savecomment(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<CommentInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<CommentInfo>() {
                    @Override
                    public void onNext(CommentInfo info) {
                        view.requestResult(info);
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
     * Posts a reply. The payload is the nested CommentInfo.RevertVosBean type rather than a full
     * CommentInfo, so the map and subscriber types must stay in step with it.
     */
    @Override
    public void saverevert(String token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().saverevert(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<CommentInfo.RevertVosBean>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<CommentInfo.RevertVosBean>() {
                    @Override
                    public void onNext(CommentInfo.RevertVosBean info) {
                        view.requestResult(info);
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
     * Deletes a reply described by the request body; only the returned string and its suffix reach
     * the view.
     */
    @Override
    public void deleteRevert(String token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().deleteRevert(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // The suffix marks which action produced this string. For example, a
                        // server value of "1" arrives as "1deleteRevert". saveShare,
                        // deleteComment, praise and savereport also pass Strings untagged, so this
                        // suffix is the only marker that separates them.
                        view.requestResult(info+"deleteRevert");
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
     * Deletes a comment; same shape as deleteRevert, told apart only by its suffix.
     */
    @Override
    public void deleteComment(String token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().deleteComment(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // onNext never sees null here because RxJava 2's map turns a null mapping
                        // result into an error, so the concatenation always starts from a real
                        // server string.
                        view.requestResult(info+"deleteComment");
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
     * Sends a praise action; the server string itself is not interpreted here, only tagged by
     * suffix.
     */
    @Override
    public void praise(String token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().praise(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // With server data "1" the view receives "1praise"; the view has to strip
                        // or match the suffix to recover the value.
                        view.requestResult(info+"praise");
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
     * Submits a report built by the caller as a RequestBody.
     */
    @Override
    public void savereport(String token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().savereport(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<String>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<String>() {
                    @Override
                    public void onNext(String info) {
                        // The appended suffix is "report", not "savereport", so view-side matching
                        // must use that shorter text.
                        view.requestResult(info+"report");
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
     * Toggles a collect. The Integer result goes untagged, while clickFollowUser's Integer carries
     * tag 3, which is what keeps the two apart.
     */
    @Override
    public void clickCollect(String token, RequestBody body) {
        Disposable disposable = ZhiXunApi.getInstance().clickCollect(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<Integer>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer info) {
                        view.requestResult(info);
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
     * Lists the articles a member has collected, paged by pageSize and pageNum. Delivered
     * untagged, unlike getArticleList, which uses tag 1 for the same element type.
     */
    @Override
    public void myCollect(String token,String toMemberId,String pageSize,String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().myCollect(token,toMemberId,pageSize,pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<ArticleInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<ArticleInfo>>() {
                    @Override
                    public void onNext(List<ArticleInfo> info) {
                        view.requestResult(info);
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
     * Sends both the current and target member ids, whereas myCommentNoLogin sends only the
     * target. Both deliver an untagged List<CommentInfo>, so the view cannot tell them apart by
     * payload alone.
     */
    @Override
    public void myComment(String token, String currentmemberId, String tomemberId,String pageSize,String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().myComment(token,currentmemberId,tomemberId,pageSize,pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<CommentInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<CommentInfo>>() {
                    @Override
                    public void onNext(List<CommentInfo> info) {
                        view.requestResult(info);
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
     * Still takes a token; the only difference from myComment is the absent current member id.
     */
    @Override
    public void myCommentNoLogin(String token,String tomemberId,String pageSize,String pageNum) {
        Disposable disposable = ZhiXunApi.getInstance().myCommentNoLogin(token,tomemberId,pageSize,pageNum)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<List<CommentInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<List<CommentInfo>>() {
                    @Override
                    public void onNext(List<CommentInfo> info) {
                        view.requestResult(info);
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
     * Maps to ArrayList rather than List, the only list call here to do so, so the map and
     * subscriber type arguments must change together.
     */
    @Override
    public void allwatch(String token) {
        Disposable disposable = ZhiXunApi.getInstance().allwatch(token)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<ArrayList<AllwatchInfo>>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<ArrayList<AllwatchInfo>>() {
                    @Override
                    public void onNext(ArrayList<AllwatchInfo> info) {
                        // Same tag 2 as the banner list; here the elements are AllwatchInfo.
                        view.requestResult(info,2);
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
     * Fetches one article's detail for the given article and member ids. A single ArticleInfo goes
     * untagged, distinct from the tagged article lists.
     */
    @Override
    public void getArticleInfos(String token, String articleId, String memberId) {
        Disposable disposable = ZhiXunApi.getInstance().getArticleInfos(token,articleId,memberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<ArticleInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<ArticleInfo>() {
                    @Override
                    public void onNext(ArticleInfo info) {
                        view.requestResult(info);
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
     * Toggles following a user. The Integer result is sent with tag 3, and no other call uses that
     * tag.
     */
    @Override
    public void clickFollowUser(String token,RequestBody body) {

        Disposable disposable = ZhiXunApi.getInstance().clickFollowUser(token,body)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<Integer>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer info) {
                        view.requestResult(info,3);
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
     * Loads a member's trends summary for the viewer and target ids. Tag 4 is used only here.
     */
    @Override
    public void myTrendsInfo(String token,String currentmemberId, String tomemberId) {
        Disposable disposable = ZhiXunApi.getInstance().myTrendsInfo(token,currentmemberId,tomemberId)
                .compose(RxTransformers.switchSchedulers())
                .map(new RxServerResponseFunction<MyTrendsInfo>())
                .doOnSubscribe(new RxPrepareConsumer(context, view))
                .subscribeWith(new DisposableSubscriber<MyTrendsInfo>() {
                    @Override
                    public void onNext(MyTrendsInfo info) {
                        view.requestResult(info,4);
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
        // A new call added to this class needs its own tag or suffix whenever its payload type
        // matches an existing untagged result, or the view will not be able to tell them apart.
        addDisposable(disposable);
    }


}
