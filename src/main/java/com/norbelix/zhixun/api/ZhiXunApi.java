/*
 * Wraps a single Retrofit service interface in five lazily created instances whose methods return
 * RxJava Flowable streams for the app's HTTP calls. getInstance builds the main instance against
 * UrlUtils.BASE_URL with ResponseConverterFactory and a client whose interceptor stamps device,
 * version and timestamp headers on each request. The four url-taking getters build instances
 * against the caller's base URL with PlatformResponseConverterFactory and a client without those
 * headers. Each public instance method only forwards its arguments to the matching service method,
 * so paths, parameter encoding and response parsing live in ZhiXunApiService and the converter
 * factories. Retrofit's RxJava2 adapter runs a call when the returned Flowable is subscribed, not
 * when the method returns.
 */
package com.norbelix.zhixun.api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.entity.ActivityInfo;
import com.norbelix.zhixun.entity.ActivityProductInfo;
import com.norbelix.zhixun.entity.AllwatchInfo;
import com.norbelix.zhixun.entity.AnswerCommentInfo;
import com.norbelix.zhixun.entity.AnswerDetailsInfo;
import com.norbelix.zhixun.entity.AnswerInfo;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.AuthStatusInfo;
import com.norbelix.zhixun.entity.BankCardInfo;
import com.norbelix.zhixun.entity.BankOpenInfo;
import com.norbelix.zhixun.entity.BannerInfo;
import com.norbelix.zhixun.entity.ColumnInfo;
import com.norbelix.zhixun.entity.CommentInfo;
import com.norbelix.zhixun.entity.CompositeScoreInfo;
import com.norbelix.zhixun.entity.FollowFansCountInfo;
import com.norbelix.zhixun.entity.FollowInfo;
import com.norbelix.zhixun.entity.HttpResult;
import com.norbelix.zhixun.entity.MyAccountInfo;
import com.norbelix.zhixun.entity.MyAnswerCommentInfo;
import com.norbelix.zhixun.entity.MyAnswerInfo;
import com.norbelix.zhixun.entity.MyFansInfo;
import com.norbelix.zhixun.entity.MyFollowInfo;
import com.norbelix.zhixun.entity.MyQACountInfo;
import com.norbelix.zhixun.entity.MyTrendsInfo;
import com.norbelix.zhixun.entity.MyWorksInfo;
import com.norbelix.zhixun.entity.MyWorksListInfo;
import com.norbelix.zhixun.entity.MywallletInfo;
import com.norbelix.zhixun.entity.OrderDetailsInfo;
import com.norbelix.zhixun.entity.OrderRecordInfo;
import com.norbelix.zhixun.entity.PhoneUserInfo;
import com.norbelix.zhixun.entity.PlatFormDetailsInfo;
import com.norbelix.zhixun.entity.PlatFormInfo;
import com.norbelix.zhixun.entity.PraiseInfo;
import com.norbelix.zhixun.entity.ProductDetailsInfo;
import com.norbelix.zhixun.entity.QAPraiseInfo;
import com.norbelix.zhixun.entity.QQUnionIdInfo;
import com.norbelix.zhixun.entity.QQUserInfo;
import com.norbelix.zhixun.entity.QuestionDetailsInfo;
import com.norbelix.zhixun.entity.QuestionInfo;
import com.norbelix.zhixun.entity.RevertInfo;
import com.norbelix.zhixun.entity.UpdateInfo;
import com.norbelix.zhixun.entity.UserFollowInfo;
import com.norbelix.zhixun.entity.WBResultInfo;
import com.norbelix.zhixun.entity.WBUserInfo;
import com.norbelix.zhixun.entity.WXATokenResult;
import com.norbelix.zhixun.entity.WXRTokenResult;
import com.norbelix.zhixun.entity.WXResultInfo;
import com.norbelix.zhixun.entity.WXUserInfo;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.UrlUtils;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * All five instances share the same service interface, so any of them exposes every endpoint
 * method; the host and converter a call uses depend only on which getter produced the instance it
 * is called on.
 */
public class ZhiXunApi {

    /**
     * Proxy created by Retrofit in the constructor and never reassigned in this class; every
     * endpoint method below delegates to it.
     */
    private ZhiXunApiService service;

    /**
     * Cached instances, filled on the first call to the matching getter and never cleared here;
     * being public and non-final, other code can read or replace them, and a getter builds a new
     * one only while its field is null.
     */
    public static ZhiXunApi mInstance;
    /**
     * The WB, WX, QQ and IMG instances are kept in separate fields, so each keeps the base URL
     * passed on its own first request even when the four getters receive different URLs.
     */
    public static ZhiXunApi mWBInstance;
    public static ZhiXunApi mWXInstance;
    public static ZhiXunApi mQQInstance;
    public static ZhiXunApi mIMGInstance;

    /**
     * Timestamp captured when genericClient builds the main client; the header interceptor reads
     * this field at every request, so all requests send that same value unless other code assigns
     * the public field.
     */
    public static String time;

    /**
     * Builds the main-host instance: ResponseConverterFactory converts request and response
     * bodies, and the RxJava2 call adapter is what lets the service methods return Flowable.
     */
    private ZhiXunApi(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlUtils.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .client(okHttpClient)
                .build();

        // Retrofit validates service methods lazily by default, so a bad annotation on one service
        // method fails only when that method is first called, not here.
        service = retrofit.create(ZhiXunApiService.class);

    }

    /**
     * Builds an instance for a caller-given host with PlatformResponseConverterFactory in place of
     * the main converter; Retrofit's baseUrl throws for a null or unparseable URL and throws
     * IllegalArgumentException when the URL's path does not end in '/'.
     */
    private ZhiXunApi(OkHttpClient okHttpClient, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(PlatformResponseConverterFactory.create())
                .client(okHttpClient)
                .build();

        service = retrofit.create(ZhiXunApiService.class);

    }

    /**
     * Creating the main instance also runs genericClient, which fixes the value held in time;
     * every later call returns the cached instance.
     */
    public static ZhiXunApi getInstance() {
        if (mInstance == null) {
            mInstance = new ZhiXunApi(genericClient());
        }
        return mInstance;
    }

    public static ZhiXunApi getWBApi(String url) {
        // The url argument is used only while mWBInstance is still null; once built, later calls
        // return the existing instance and ignore whatever url they pass.
        if (mWBInstance == null) {
            mWBInstance = new ZhiXunApi(genericClient1(), url);
        }
        return mWBInstance;
    }

    public static ZhiXunApi getWXApi(String url) {
        // As with getWBApi, only the first call's url is used; a different url on a later call
        // does not rebuild mWXInstance.
        if (mWXInstance == null) {
            mWXInstance = new ZhiXunApi(genericClient1(), url);
        }
        return mWXInstance;
    }

    public static ZhiXunApi getQQApi(String url) {
        // Only the first call's url becomes the QQ instance's base URL; later calls get the cached
        // instance.
        if (mQQInstance == null) {
            mQQInstance = new ZhiXunApi(genericClient1(), url);
        }
        return mQQInstance;
    }

    public static ZhiXunApi getImgApi(String url) {
        // Only the first call's url becomes the IMG instance's base URL; later calls get the
        // cached instance.
        if (mIMGInstance == null) {
            mIMGInstance = new ZhiXunApi(genericClient1(), url);
        }
        return mIMGInstance;
    }

    /**
     * Client for the base-url instances: logging disabled, none of the mobile and version headers
     * the main client adds. Each call builds a separate client with its own connection pool.
     */
    private static OkHttpClient genericClient1() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // NONE keeps headers, bodies, x_token values and uploaded data out of the log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // No timeouts, retries or other settings are configured, so OkHttpClient.Builder defaults
        // apply to every url-based instance.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
        return httpClient;

    }

    /**
     * Client for the main instance: logging disabled; adds the device, app-version and timestamp
     * headers to every request.
     */
    private static OkHttpClient genericClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);


        // Assigned before the client exists, so the timestamp reflects when the main instance was
        // first requested, not when any later request is sent.
        time = RequestUtils.getNowTime();


        // Application interceptors run in the order added, so the logger sees each request before
        // the header interceptor below rewrites it; if its level were raised, logged requests
        // would not show these headers.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // newBuilder copies the outgoing request and addHeader appends rather than
                        // replaces, so a header of the same name already set on the request would
                        // be sent twice; the resolution and version-name calls fetch the context
                        // from AppStatusTracker at each request, so it must hold one before the
                        // first call goes out.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Content-Type", "application/json")
                                .addHeader("Accept-Charset", "utf-8")
                                .addHeader("mobile-version", RequestUtils.getAndroidVersion())
                                .addHeader("mobile-dpi", RequestUtils.getMobileResolution(AppStatusTracker.getInstance().getAppContext()))
                                .addHeader("mobile-os", RequestUtils.getAndroidMobile())
                                .addHeader("mobile-downappstore", RequestUtils.getDownSource())
                                .addHeader("x-version", RequestUtils.getAppVersionName(AppStatusTracker.getInstance().getAppContext()))
                                .addHeader("x-timestamp", time)
                                .build();
                        // proceed hands the rebuilt request to the rest of the chain and returns
                        // its response unchanged; this interceptor alters only request headers.
                        return chain.proceed(request);
                    }
                })
                .build();
        return httpClient;

    }


    public Flowable<HttpResult<UpdateInfo>> getUpdate(String x_token) {
        // Like every method below, returns the service's Flowable without subscribing to it, and
        // x_token is forwarded untouched to the service.
        return service.getUpdate(x_token);
    }

    public Flowable<HttpResult<String>> getValidate(String x_token,String mobile) {
        // mobile is passed through as given; no format check happens on this side before the
        // request.
        return service.getValidate(x_token,mobile);
    }

    public Flowable<HttpResult<String>> validatePhoneBind(String x_token, String bindMobile, String authCode) {
        return service.validatePhoneBind(x_token, bindMobile, authCode);
    }

    public Flowable<HttpResult<String>> bindPhoneNum(String x_token, RequestBody body, String authCode) {
        // The body and authCode reach the service as separate arguments, so the code travels apart
        // from the serialized body.
        return service.bindPhoneNum(x_token, body, authCode);
    }

    public Flowable<HttpResult<String>> feedBack(String x_token, RequestBody requestBody) {
        return service.feedBack(x_token,requestBody);
    }

    public Flowable<HttpResult<PhoneUserInfo>> login_Phone(String x_token,RequestBody requestBody,String authCode){
        // Same shape as bindPhoneNum: body plus a separate authCode, with the result parsed into
        // PhoneUserInfo inside HttpResult.
        return service.login_Phone(x_token,requestBody,authCode);
    }


    public Flowable<HttpResult<WXUserInfo>> login_WX(String x_token,RequestBody requestBody){
        return service.login_WX(x_token,requestBody);
    }

    public Flowable<WXATokenResult> getAccessToken(String appid, String secret,String code, String grant_type) {
        // Unlike the x_token calls, this and the next two methods return WXATokenResult,
        // WXRTokenResult and WXResultInfo without the HttpResult wrapper; all parameters are
        // Strings, so swapping two of them still compiles but sends the wrong values.
        return service.getAccessToken(appid, secret,code,grant_type);
    }

    public Flowable<WXRTokenResult> getRefreshToken(String appid,String grant_type, String refresh_token) {
        // Argument order here is appid, grant_type, refresh_token, which differs from
        // getAccessToken where grant_type comes last.
        return service.getRefreshToken(appid,grant_type,refresh_token);
    }

    public Flowable<WXResultInfo> getWXUserInfo(String access_token, String openid) {
        return service.getWXUserInfo(access_token, openid);
    }

    public Flowable<HttpResult<QQUserInfo>> login_QQ(String x_token, RequestBody requestBody) {
        return service.login_QQ(x_token, requestBody);
    }

    public Flowable<QQUnionIdInfo> getQQUnionId(String access_token) {
        // Supplies the fixed value "1" as the service's second argument, so callers pass only the
        // access token.
        return service.getQQUnionId(access_token, "1");
    }


    public Flowable<WBResultInfo> getWBUserInfo(String access_token, String uid) {
        // Returns WBResultInfo directly, with no HttpResult wrapper and no x_token.
        return service.getWBUserInfo(access_token, uid);
    }

    public Flowable<HttpResult<WBUserInfo>> login_WB(String x_token,RequestBody requestBody){
        return service.login_WB(x_token,requestBody);
    }

    /**
     * 刷新推送的设备id
     */
    public Flowable<HttpResult<String>> updateDeviceToken(String x_token,RequestBody requestBody){
        return service.updateDeviceToken(x_token,requestBody);
    }

    /**
     * 获取首页导航栏的内容
     */
    public Flowable<HttpResult<List<ColumnInfo>>> getColumnList(String x_token){
        return service.getColumnList(x_token);
    }

    /**
     * 信息资讯页面获取轮播图
     */
    public Flowable<HttpResult<List<BannerInfo>>> getInfomationBanner(String x_token,String columnId){
        return service.getInfomationBanner(x_token, columnId);
    }

    /**
     * 信息资讯功能板块的内容列表
     */
    public Flowable<HttpResult<List<ArticleInfo>>> getArticleList(String x_token,String columnId,String memberId,String pageSize,String pageNum){
        // pageSize and pageNum are Strings passed through without parsing, so callers convert page
        // numbers themselves; the same holds for every paged method below.
        return service.getArticleList(x_token,columnId,memberId,pageSize,pageNum);
    }
    /**
     * 搜索资讯文章
     */
    public Flowable<HttpResult<List<ArticleInfo>>> searchArticleList(String x_token,RequestBody body){
        return service.searchArticleList(x_token,body);
    }
    /**
     * 文章评论列表
     */
    public Flowable<HttpResult<List<CommentInfo>>> commentList(String x_token,String articleId,String memberId,String orderBy,String pageSize,String pageNum){
        // orderBy is forwarded as given; the values it accepts are set by the server, not checked
        // here.
        return service.commentList(x_token,articleId,memberId,orderBy,pageSize,pageNum);
    }

    /**
     * 记录用户分享行为
     */
    public Flowable<HttpResult<String>> saveShare(String x_token,RequestBody body){
        return service.saveShare(x_token, body);
    }

    /*
    精彩看点
     */
    public Flowable<HttpResult<ArrayList<AllwatchInfo>>> allwatch(String x_token){
        // Declared with ArrayList rather than List, unlike the other list calls, so the service
        // method must declare exactly the same generic return type for this to compile.
        return service.allwatch(x_token);
    }

    /**
     * 活动领取
     */
    public Flowable<HttpResult<String>> attendactivity(String x_token,RequestBody requestBody){
        return service.attendactivity(x_token,requestBody);
    }

    /**
     * 文章详情
     */
    public Flowable<HttpResult<ArticleInfo>> getArticleInfos (String x_token,String articleId,String memberId){
        return service.getArticleInfos(x_token,articleId,memberId);
    }
    /**
     * 发表评论
     */
    public Flowable<HttpResult<CommentInfo>> savecomment(String x_token,RequestBody body){
        return service.savecomment(x_token,body);
    }
    /**
     * 发表回复
     */
    public Flowable<HttpResult<CommentInfo.RevertVosBean>>saverevert (String x_token,RequestBody body){
        // The result type is the nested CommentInfo.RevertVosBean, not a separate entity class.
        return service.saverevert(x_token,body);
    }
    /**
     * 删除评论
     */
    public Flowable<HttpResult<String>>deleteComment(String x_token,RequestBody body){
        return service.deleteComment(x_token,body);
    }
    /**
     * 删除回复
     */
    public Flowable<HttpResult<String>>deleteRevert(String x_token,RequestBody body){
        return service.deleteRevert(x_token,body);
    }
    /**
     * 文章中评论或回复点赞
     */
    public Flowable<HttpResult<String>>praise(String x_token,RequestBody body){
        return service.praise(x_token,body);
    }
    /**
     * 保存举报
     */
    public Flowable<HttpResult<String>>savereport(String x_token,RequestBody body){
        // Distinct from saveReport further down, which differs from this name only in letter case
        // and calls a separate service method.
        return service.savereport(x_token,body);
    }


    public Flowable<HttpResult<Integer>> clickCollect(String x_token,RequestBody body) {
        // Returns an Integer payload rather than a String, unlike the other body-posting actions
        // above.
        return service.clickCollect(x_token,body);
    }

    public Flowable<HttpResult<List<UserFollowInfo>>> memberattentionnews(String x_token,String memberId,String pageSize,String pageNum){
        return service.memberattentionnews(x_token,memberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<ArticleInfo>>> myCollect(String x_token,String memberId,String pageSize,String pageNum){
        return service.myCollect(x_token,memberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<CommentInfo>>> myComment(String x_token,String currentmemberId,String tomemberId,String pageSize,String pageNum){
        return service.myComment(x_token,currentmemberId,tomemberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<CommentInfo>>> myCommentNoLogin(String x_token,String tomemberId,String pageSize,String pageNum){
        // Same as myComment minus currentmemberId, for calls made without a current member.
        return service.myCommentNoLogin(x_token,tomemberId,pageSize,pageNum);
    }


    public Flowable<HttpResult<Integer>> unreadpraisecount(String x_token,String memberId) {
        // This and unreadrevertcount each return only an Integer count for the given memberId.
        return service.unreadpraisecount(x_token,memberId);
    }

    public Flowable<HttpResult<Integer>> unreadrevertcount(String x_token,String memberId) {
        return service.unreadrevertcount(x_token,memberId);
    }

    public Flowable<HttpResult<List<PraiseInfo>>> praises(String x_token, String memberId, String pageSize, String pageNum){
        return service.praises(x_token,memberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<RevertInfo>>> revertNews(String x_token, String memberId, String pageSize, String pageNum){
        return service.revertNews(x_token,memberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<String>> clearUnReadMessage(String x_token, String memberId, String msgType, RequestBody requestBody) {
        // memberId and msgType go to the service as their own arguments alongside the body.
        return service.clearUnReadMessage(x_token,memberId,msgType,requestBody);
    }

    public Flowable<HttpResult<QuestionInfo>> saveQuestion(String x_token, RequestBody requestBody) {
        return service.saveQuestion(x_token, requestBody);
    }

    public Flowable<HttpResult<List<QuestionInfo>>> questionList(String x_token, String pageSize, String pageNum) {
        return service.questionList(x_token,pageSize,pageNum);
    }

    public Flowable<HttpResult<QuestionDetailsInfo>> questionDetails(String x_token, String questionId, String currentMemberId) {
        // currentMemberId is forwarded next to questionId, so the result is fetched for that
        // member.
        return service.questionDetails(x_token,questionId,currentMemberId);
    }

    public Flowable<HttpResult<AnswerDetailsInfo>> answerDetails(String x_token, String answerId, String currentMemberId){
        return service.answerDetails(x_token,answerId,currentMemberId);
    }

    public Flowable<HttpResult<AnswerInfo>> saveAnswer(String x_token, RequestBody requestBody) {
        return service.saveAnswer(x_token, requestBody);
    }
    public Flowable<HttpResult<AnswerCommentInfo>> saveAnswerComment(String x_token, RequestBody requestBody) {
        return service.saveAnswerComment(x_token, requestBody);
    }

    public Flowable<HttpResult<List<AnswerInfo>>> answerList(String x_token, String questionId, String currentMemberId, String orderBy, String pageSize, String pageNum) {
        // Takes the same orderBy, pageSize and pageNum strings as commentList, keyed by
        // questionId.
        return service.answerList(x_token,questionId,currentMemberId,orderBy,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<AnswerCommentInfo>>> answerCommentList(String x_token, String answerId, String currentMemberId, String pageSize, String pageNum) {
        return service.answerCommentList(x_token,answerId,currentMemberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<Integer>> clickFollow(String x_token, RequestBody body) {
        // Returns an Integer payload like clickCollect.
        return service.clickFollow(x_token,body);
    }

    public Flowable<HttpResult<String>> praiseAnswer(String x_token, RequestBody body){
        return service.praiseAnswer(x_token,body);
    }

    public Flowable<HttpResult<String>> saveReport(String x_token, RequestBody body){
        // Calls service.saveReport, a different service method from service.savereport used by
        // savereport above.
        return service.saveReport(x_token,body);
    }

    public Flowable<HttpResult<String>> deleteQuestion(String x_token, RequestBody body) {
        return service.deleteQuestion(x_token,body);
    }

    public Flowable<HttpResult<String>> deleteAnswer(String x_token, RequestBody body) {
        return service.deleteAnswer(x_token,body);
    }
    public Flowable<HttpResult<String>> deleteAnswerComment(String x_token, RequestBody body) {
        return service.deleteAnswerComment(x_token,body);
    }

    public Flowable<HttpResult<MyQACountInfo>> myQACount(String x_token, String memberId) {
        return service.myQACount(x_token,memberId);
    }

    public Flowable<HttpResult<List<QuestionInfo>>> myQuestion(String x_token, String tomemberId, String pageSize, String pageNum) {
        return service.myQuestion(x_token,tomemberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<MyAnswerInfo>>> myAnswer(String x_token, String currentmemberId, String tomemberId, String pageSize, String pageNum) {
        // Takes both currentmemberId and tomemberId, whereas myQuestion and myFollow take only
        // tomemberId.
        return service.myAnswer(x_token,currentmemberId,tomemberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<QuestionInfo>>> myFollow(String x_token, String tomemberId, String pageSize, String pageNum) {
        return service.myFollow(x_token,tomemberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<MyAnswerInfo>>> revertQANews(String x_token, String memberId, String pageSize, String pageNum) {
        // The list elements are MyAnswerInfo, the same type myAnswer returns.
        return service.revertQANews(x_token,memberId,pageSize,pageNum);
    }
    public Flowable<HttpResult<List<QAPraiseInfo>>> qAPraises(String x_token, String memberId, String pageSize, String pageNum){
        return service.qAPraises(x_token,memberId,pageSize,pageNum);
    }
    public Flowable<HttpResult<List<MyAnswerCommentInfo>>> qAComments(String x_token, String memberId, String pageSize, String pageNum) {
        return service.qAComments(x_token,memberId,pageSize,pageNum);
    }
    public Flowable<HttpResult<List<FollowInfo>>> qAFollows(String x_token, String memberId, String pageSize, String pageNum) {
        return service.qAFollows(x_token,memberId,pageSize,pageNum);
    }

    public Flowable<HttpResult<Integer>> unreadqapraisecount(String x_token,String memberId) {
        // This and the four counters below each take x_token and memberId and return only an
        // Integer count.
        return service.unreadqapraisecount(x_token,memberId);
    }

    public Flowable<HttpResult<Integer>> unreadanswercount(String x_token,String memberId) {
        return service.unreadanswercount(x_token,memberId);
    }

    public Flowable<HttpResult<Integer>> unreadqacommentcount(String x_token,String memberId) {
        return service.unreadqacommentcount(x_token,memberId);
    }

    public Flowable<HttpResult<Integer>> unreadattentioncount(String x_token,String memberId) {
        return service.unreadattentioncount(x_token,memberId);
    }

    public Flowable<HttpResult<Integer>> unreadcount(String x_token,String memberId) {
        return service.unreadcount(x_token,memberId);
    }

    public Flowable<HttpResult<String>> clearQAUnReadMessage(String x_token, String memberId, String msgType, RequestBody requestBody) {
        // Same parameter shape as clearUnReadMessage but calls the separate service method
        // clearQAUnReadMessage.
        return service.clearQAUnReadMessage(x_token,memberId,msgType,requestBody);
    }

    public Flowable<HttpResult<List<PlatFormInfo>>> getPlatFormList(String x_token, String pageSize,String pageNum){
        return service.getPlatFormList(x_token,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<CompositeScoreInfo>>> searchPlatFormList(String x_token, String keyword, String pageSize,String pageNum){
        // Takes the same parameters as searchPlatFormListKeyWord but yields CompositeScoreInfo
        // elements, while that method yields PlatFormInfo.
        return service.searchPlatFormList(x_token,keyword,pageSize,pageNum);
    }

    public Flowable<HttpResult<PlatFormDetailsInfo>> getPlatFormDetails(String x_token, String id){
        return service.getPlatFormDetails(x_token,id);
    }

    public Flowable<HttpResult<CompositeScoreInfo>> getCompositeScore(String x_token, String id){
        return service.getCompositeScore(x_token,id);
    }

    public Flowable<HttpResult<List<CompositeScoreInfo>>> getPlatFormListByLevel(String x_token, int platformLevel,String pageSize,String pageNum){
        // platformLevel is the one int parameter among these calls; Retrofit converts it to text
        // when it builds the request.
        return service.getPlatFormListByLevel(x_token,platformLevel,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<PlatFormInfo>>> searchPlatFormListKeyWord(String x_token, String keyword, String pageSize,String pageNum){
        // Same parameters as searchPlatFormList, but the list elements are PlatFormInfo.
        return service.searchPlatFormListKeyWord(x_token,keyword,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<QuestionInfo>>> searchQAList(String x_token, String keyword, String pageSize,String pageNum){
        return service.searchQAList(x_token,keyword,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<ArticleInfo>>> platFormThreeInfoMation(String x_token, RequestBody body){
        // Posts a body and gets back ArticleInfo elements, the same type the article list calls
        // return.
        return service.platFormThreeInfoMation(x_token,body);
    }

    public Flowable<HttpResult<List<ArticleInfo>>> mediaArticleList(String x_token, String toMemberId, String pageSize,String pageNum){
        // toMemberId selects whose articles are listed, paged by pageSize and pageNum.
        return service.mediaArticleList(x_token,toMemberId,pageSize,pageNum);
    }

    /*
    个人中心我的动态
     */
    public Flowable<HttpResult<MyTrendsInfo>> myTrendsInfo(String x_token, String currentmemberId, String tomemberId){
        // currentmemberId and tomemberId are both forwarded, as in myComment.
        return service.myTrendsInfo(x_token,currentmemberId,tomemberId);
    }

    /**
     * 我的关注列表
     */
    public Flowable<HttpResult<List<MyFollowInfo>>> myFollowList(String x_token, String memberId, String pageSize, String pageNum){
        return service.myFollowList(x_token,memberId,pageSize,pageNum);
    }
    /**
     * 我的粉丝列表
     */
    public Flowable<HttpResult<List<MyFansInfo>>> myFansList(String x_token, String memberId, String pageSize, String pageNum){
        return service.myFansList(x_token,memberId,pageSize,pageNum);
    }
    /**
     * 关注用户
     */
    public Flowable<HttpResult<Integer>> clickFollowUser(String x_token, RequestBody body) {
        // Returns an Integer payload like clickFollow, but calls the separate service method
        // clickFollowUser.
        return service.clickFollowUser(x_token,body);
    }
    /**
     * 未读的用户关注数
     */
    public Flowable<HttpResult<Integer>> unreadattentioncountUser(String x_token,String memberId) {
        return service.unreadattentioncountUser(x_token,memberId);
    }

    public Flowable<HttpResult<FollowFansCountInfo>> attentionNum(String x_token,String memberId) {
        // Returns FollowFansCountInfo for memberId, one object rather than a list.
        return service.attentionNum(x_token,memberId);
    }

    /**
     * 记录用户分享行为
     */
    public Flowable<HttpResult<String>> savemediashare(String x_token,RequestBody body){
        // Carries the same description as saveShare but calls a separate service method,
        // savemediashare.
        return service.savemediashare(x_token, body);
    }


    public Flowable<HttpResult<MyAccountInfo>> getMyAccountInfo(String x_token,String id) {
        // Takes a parameter named id, where most member-scoped calls here use memberId.
        return service.getMyAccountInfo(x_token,id);
    }

    public Flowable<HttpResult<BankCardInfo>> getBankCardInfo(String x_token,String id) {
        return service.getBankCardInfo(x_token,id);
    }

    public Flowable<HttpResult<String>> matchBankCard(String x_token,RequestBody requestBody) {
        return service.matchBankCard(x_token,requestBody);
    }

    public Flowable<HttpResult<String>> bindBankCard(String x_token,RequestBody requestBody,String authCode) {
        // Same body-plus-authCode shape as bindPhoneNum; unbindBankCard below follows it too.
        return service.bindBankCard(x_token,requestBody,authCode);
    }

    public Flowable<HttpResult<String>> unbindBankCard(String x_token,RequestBody requestBody,String authCode) {
        return service.unbindBankCard(x_token,requestBody,authCode);
    }

    public Flowable<HttpResult<List<BankOpenInfo>>> getOpenBank(String x_token) {
        // Takes only x_token and returns a list of BankOpenInfo.
        return service.getOpenBank(x_token);
    }

    public Flowable<HttpResult<String>> applyEnchashment(String x_token,RequestBody requestBody) {
        // Posts the request body as given and returns a String payload.
        return service.applyEnchashment(x_token,requestBody);
    }

    public Flowable<HttpResult<List<ActivityInfo>>> activityList(String x_token,String pageSize,String pageNum) {
        return service.activityList(x_token,pageSize,pageNum);
    }

    public Flowable<HttpResult<ProductDetailsInfo>> activityDetails(String x_token,String activityId) {
        // Returns ProductDetailsInfo even though the argument is an activityId.
        return service.activityDetails(x_token,activityId);
    }

    public Flowable<HttpResult<ActivityProductInfo>> activityProductList(String x_token,String activityId) {
        return service.activityProductList(x_token,activityId);
    }

    public Flowable<HttpResult<AuthStatusInfo>> authStatus(String x_token,String memberId) {
        return service.authStatus(x_token,memberId);
    }

    public Flowable<HttpResult<Integer>> applyAuth(String x_token,RequestBody requestBody) {
        // This and isNickrepeat return an Integer payload rather than a String.
        return service.applyAuth(x_token,requestBody);
    }

    public Flowable<HttpResult<Integer>> isNickrepeat(String x_token,RequestBody requestBody) {
        return service.isNickrepeat(x_token,requestBody);
    }

    public Flowable<HttpResult<MyWorksInfo>> getMyworksInfo(String x_token,String memberId) {
        return service.getMyworksInfo(x_token,memberId);
    }

    public Flowable<HttpResult<List<MyWorksListInfo>>> getMyworksList(String x_token,String memberId,String type,String pageSize,String pageNum) {
        // type is forwarded as a String next to the usual paging pair; its accepted values are set
        // by the server.
        return service.getMyworksList(x_token,memberId,type,pageSize,pageNum);
    }

    public Flowable<HttpResult<String>> createArticle(String x_token,RequestBody requestBody) {
        // createArticle, withdrawArticle and deleteArticle each post a body and return a String
        // payload.
        return service.createArticle(x_token,requestBody);
    }

    public Flowable<HttpResult<String>> withdrawArticle(String x_token,RequestBody requestBody) {
        return service.withdrawArticle(x_token,requestBody);
    }

    public Flowable<HttpResult<String>> deleteArticle(String x_token,RequestBody requestBody) {
        return service.deleteArticle(x_token,requestBody);
    }

    public Flowable<HttpResult<MywallletInfo>> getMywalllet(String x_token,String memberId) {
        // Returns MywallletInfo for memberId.
        return service.getMywalllet(x_token,memberId);
    }

    public Flowable<HttpResult<List<OrderDetailsInfo>>> orderDetails(String x_token,String ownId,String orderType,String pageSize,String pageNum) {
        // ownId and orderType are forwarded with the paging pair; orderRecord below takes the same
        // minus orderType.
        return service.orderDetails(x_token,ownId,orderType,pageSize,pageNum);
    }

    public Flowable<HttpResult<List<OrderRecordInfo>>> orderRecord(String x_token,String ownId,String pageSize,String pageNum) {
        return service.orderRecord(x_token,ownId,pageSize,pageNum);
    }

    public Flowable<HttpResult<String>> attendproduct(String x_token,RequestBody requestBody){
        // Posts the body and returns a String payload, like attendactivity.
        return service.attendproduct(x_token,requestBody);
    }


    public Flowable<HttpResult<List<String>>> uploadPic(Map<String, RequestBody> params) {
        // Takes no x_token; the map's keys and RequestBody parts go straight to the service, so
        // the caller sets part names and content types.
        return service.uploadPic(params);
    }

}
