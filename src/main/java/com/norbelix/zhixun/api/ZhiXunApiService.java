/*
 * Declares the app's HTTP endpoints as a Retrofit interface, from which Retrofit builds an
 * implementation at runtime. Each method returns an RxJava Flowable, so no request is sent until a
 * caller subscribes. Calls under the zhixun-app prefix take the session token in the x-token
 * header and wrap their payload in HttpResult. The WX, WB and QQ lookups under sns, users and
 * oauth2.0 take an access token as a query parameter instead and decode straight into their own
 * result types. All paths are relative, so they resolve against whatever base URL the Retrofit
 * instance was built with.
 */
package com.norbelix.zhixun.api;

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

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ZhiXunApiService {

    /**
     * 获取app更新信息
     *
     * @return
     */
    @GET("zhixun-app/rest/api/home/loading")
    Flowable<HttpResult<UpdateInfo>> getUpdate(@Header("x-token") String xToken);

    /**
     * QQ三方登录
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/member/login?method=qq")
    Flowable<HttpResult<QQUserInfo>> login_QQ(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * WX的Access_token获取
     *
     * @param appId
     * @param secret
     * @param code
     * @param grant_type
     * @return
     */
    @GET("sns/oauth2/access_token")
    Flowable<WXATokenResult> getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                            @Query("code") String code, @Query("grant_type") String grant_type);

    /**
     * WX三方登录
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/member/login?method=wx")
    Flowable<HttpResult<WXUserInfo>> login_WX(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * WB三方登录
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/member/login?method=mbg")
    Flowable<HttpResult<WBUserInfo>> login_WB(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * WX的refresh_Token获取
     *
     * @param appId
     * @param refresh_token
     * @param grant_type
     */
    @GET("sns/oauth2/refresh_token")
    Flowable<WXRTokenResult> getRefreshToken(@Query("appid") String appId, @Query("grant_type") String grant_type,
                                             @Query("refresh_token") String refresh_token);

    /**
     * WX用户明细
     *
     * @param accessToken
     * @param openId
     * @return
     */
    @GET("sns/userinfo")
    Flowable<WXResultInfo> getWXUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

    /**
     * WB用户明细
     *
     * @param accessToken
     * @param uid
     * @return
     */
    @GET("users/show.json")
    Flowable<WBResultInfo> getWBUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid);

    /**
     * QQ的unionId获取
     *
     * @param accessToken
     * @param unionId
     * @return
     */
    @GET("oauth2.0/me")
    Flowable<QQUnionIdInfo> getQQUnionId(@Query("access_token") String accessToken, @Query("unionid") String unionId);

    /**
     * 手机号获取验证码
     *
     * @param mobile
     * @return
     */
    @GET("zhixun-app/rest/member/authcodes/{mobile}")
    Flowable<HttpResult<String>> getValidate(@Header("x-token") String xToken, @Path("mobile") String mobile);

    /**
     * 手机号登陆
     *
     * @param body
     * @param authCode
     * @return
     */
    @POST("zhixun-app/rest/mobile/login/{authCode}")
    Flowable<HttpResult<PhoneUserInfo>> login_Phone(@Header("x-token") String xToken, @Body RequestBody body, @Path("authCode") String authCode);

    /**
     * 获取栏目
     *
     * @return
     */
    @GET("zhixun-app/rest/basiccolumn/columnlist")
    Flowable<HttpResult<List<ColumnInfo>>> getColumnList(@Header("x-token") String xToken);

    /**
     * 资讯栏目列表页（轮播图）
     *
     * @param columnId
     * @return
     */
    @GET("zhixun-app/rest/consultion/banner?method=banner")
    Flowable<HttpResult<List<BannerInfo>>> getInfomationBanner(@Header("x-token") String xToken, @Query("columnId") String columnId);

    /**
     * 资讯栏目列表页（列表）
     *
     * @param columnId
     * @return
     */
    @GET("zhixun-app/rest/consultion/article?method=article")
    Flowable<HttpResult<List<ArticleInfo>>> getArticleList(@Header("x-token") String xToken, @Query("columnId") String columnId, @Query("memberId") String memberId,
                                                           @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 资讯明细
     *
     * @param articleId
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/consultion/article?method=detail")
    Flowable<HttpResult<ArticleInfo>> getArticleInfos(@Header("x-token") String xToken, @Query("articleId") String articleId,
                                                      @Query("memberId") String memberId);

    /**
     * 评论的查询
     *
     * @param articleId
     * @param memberId
     * @param orderBy
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/comment/appcomment?method=appcomment")
    Flowable<HttpResult<List<CommentInfo>>> commentList(@Header("x-token") String xToken, @Query("articleId") String articleId, @Query("memberId") String memberId,
                                                        @Query("orderBy") String orderBy, @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 集团等级列表（综合评分、用户评分、编辑推荐、自媒体百强榜）
     *
     * @param id
     * @return
     */
    @GET("zhixun-app/rest/platform/platformscore")
    Flowable<HttpResult<CompositeScoreInfo>> getCompositeScore(@Header("x-token") String xToken, @Query("id") String id);

    /**
     * 集团等级列表
     *
     * @param platformLevel
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/platform/platformlistbylevel")
    Flowable<HttpResult<List<CompositeScoreInfo>>> getPlatFormListByLevel(@Header("x-token") String xToken, @Query("platformLevel") int platformLevel,
                                                                          @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 分页查询集团列表
     *
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/platform/platformlist")
    Flowable<HttpResult<List<PlatFormInfo>>> getPlatFormList(@Header("x-token") String xToken, @Query("pageSize") String pageSize,
                                                             @Query("pageNum") String pageNum);

    /**
     * 全部专题
     *
     * @return
     */
    @GET("zhixun-app/rest/consultion/allwatch")
    Flowable<HttpResult<ArrayList<AllwatchInfo>>> allwatch(@Header("x-token") String xToken);

    /**
     * 文章点赞
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/consultion/praise")
    Flowable<HttpResult<String>> praise(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 文章收藏
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/collection/clickcollection")
    Flowable<HttpResult<Integer>> clickCollect(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 发表评论
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/comment/savecomment")
    Flowable<HttpResult<CommentInfo>> savecomment(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 回复评论
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/comment/saverevert")
    Flowable<HttpResult<CommentInfo.RevertVosBean>> saverevert(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 删除评论
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/comment/delete")
    Flowable<HttpResult<String>> deleteComment(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 删除回复
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/revert/delete")
    Flowable<HttpResult<String>> deleteRevert(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 分享
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/comment/saveshare")
    Flowable<HttpResult<String>> saveShare(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 自媒体分享
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/memberattention/savemediashare")
    Flowable<HttpResult<String>> savemediashare(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 举报
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/comment/savereport")
    Flowable<HttpResult<String>> savereport(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 推荐集团（获取三篇资讯）
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/platform/articlechoose")
    Flowable<HttpResult<List<ArticleInfo>>> platFormThreeInfoMation(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 关注
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/memberattention/clickattention")
    Flowable<HttpResult<Integer>> clickFollowUser(@Header("x-token") String xToken, @Body RequestBody body);


    /**
     * 获取关注列表信息
     *
     * @return
     */
    @GET("zhixun-app/rest/api/memberattention/memberattentionnews/{memberId}")
    Flowable<HttpResult<List<UserFollowInfo>>> memberattentionnews(@Header("x-token") String xToken,
                                                                   @Path("memberId") String memberId, @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 按关键字分页查询集团明细列表
     *
     * @param keyword
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/platform/detaillistbykeyword")
    Flowable<HttpResult<List<CompositeScoreInfo>>> searchPlatFormList(@Header("x-token") String xToken, @Query("keyword") String keyword,
                                                                      @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 查询集团明细
     *
     * @param platformId
     * @return
     */
    @GET("zhixun-app/rest/platform/platformdetails")
    Flowable<HttpResult<PlatFormDetailsInfo>> getPlatFormDetails(@Header("x-token") String xToken, @Query("id") String platformId);

    /**
     * 绑定手机号
     *
     * @param authCode
     * @param body
     * @return
     */
    @PUT("zhixun-app/rest/api/member/mobiles/{authCode}")
    Flowable<HttpResult<String>> bindPhoneNum(@Header("x-token") String xToken, @Body RequestBody body, @Path("authCode") String authCode);

    /**
     * 上传多张图片
     *
     * @param params
     * @return
     */
    @Multipart
    @POST("zhixun-app/springUpload")
    Flowable<HttpResult<List<String>>> uploadPic(@PartMap() Map<String, RequestBody> params);

    /**
     * 修改昵称&判断昵称是否重复
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/media/isnickrepeat?method=isnickrepeat")
    Flowable<HttpResult<Integer>> isNickrepeat(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 查询我关注的媒体列表
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/memberattention/myattention/{memberId}")
    Flowable<HttpResult<List<MyFollowInfo>>> myFollowList(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                          @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 查询我的粉丝列表
     *
     * @param memberId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/api/memberattention/myfans/{memberId}")
    Flowable<HttpResult<List<MyFansInfo>>> myFansList(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                      @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 匹配银行卡
     *
     * @param body
     * @return
     */
    @PUT("zhixun-app/rest/api/account/bankcards?method=matchBankcard")
    Flowable<HttpResult<String>> matchBankCard(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 查询开户银行
     *
     * @return
     */
    @GET("zhixun-app/rest/api/account/banks")
    Flowable<HttpResult<List<BankOpenInfo>>> getOpenBank(@Header("x-token") String xToken);

    /**
     * 银行卡信息录入
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/account/bankcards/{authCode}")
    Flowable<HttpResult<String>> bindBankCard(@Header("x-token") String xToken, @Body RequestBody body, @Path("authCode") String authCode);

    /**
     * 解绑银行卡
     *
     * @param body
     * @return
     */
    @PUT("zhixun-app/rest/api/account/bankcards/{authCode}")
    Flowable<HttpResult<String>> unbindBankCard(@Header("x-token") String xToken, @Body RequestBody body, @Path("authCode") String authCode);

    /**
     * 验证手机号绑定
     *
     * @param bindMobile
     * @param authCode
     * @return
     */
    @GET("zhixun-app/rest/api/member/mobiles/{bindMobile}/{authCode}")
    Flowable<HttpResult<String>> validatePhoneBind(@Header("x-token") String xToken, @Path("bindMobile") String bindMobile, @Path("authCode") String authCode);

    /**
     * 查询我的钱包信息
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/member/mywalllet/{memberId}")
    Flowable<HttpResult<MywallletInfo>> getMywalllet(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 查询我的账户
     *
     * @param id
     * @return
     */
    @GET("zhixun-app/rest/api/member/myaccount/{id}")
    Flowable<HttpResult<MyAccountInfo>> getMyAccountInfo(@Header("x-token") String xToken, @Path("id") String id);

    /**
     * 查询我的银行卡
     *
     * @param id
     * @return
     */
    @GET("zhixun-app/rest/api/member/bankcards/{id}")
    Flowable<HttpResult<BankCardInfo>> getBankCardInfo(@Header("x-token") String xToken, @Path("id") String id);

    /**
     * 查询关注和粉丝数量
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/memberattention/attentionNum/{memberId}")
    Flowable<HttpResult<FollowFansCountInfo>> attentionNum(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 申请提现
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/account/orders?method=withdraw")
    Flowable<HttpResult<String>> applyEnchashment(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 查询交易记录
     *
     * @param ownId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/api/account/orders?method=byMember")
    Flowable<HttpResult<List<OrderDetailsInfo>>> orderDetails(@Header("x-token") String xToken, @Query("ownId") String ownId,
                                                              @Query("orderType") String orderType, @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 个人中心——投资记录
     *
     * @param ownId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/api/account/orders?method=investOrder")
    Flowable<HttpResult<List<OrderRecordInfo>>> orderRecord(@Header("x-token") String xToken, @Query("ownId") String ownId,
                                                            @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 清除我的粉丝和我关注的媒体的未读消息
     *
     * @param memberId
     * @param msgType
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/collection/msg/{memberId}/{msgType}")
    Flowable<HttpResult<String>> clearUnReadMessage(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                    @Path("msgType") String msgType, @Body RequestBody body);

    /**
     * 未阅读的点赞数量
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/comment/unreadpraisecount/{memberId}")
    Flowable<HttpResult<Integer>> unreadpraisecount(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 查询被回复
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/comment/unreadrevertcount/{memberId}")
    Flowable<HttpResult<Integer>> unreadrevertcount(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 未阅读的问答消息数量
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/qa/unreadcount/{memberId}")
    Flowable<HttpResult<Integer>> unreadcount(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 消息 点赞
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/collection/msg/praise/{memberId}")
    Flowable<HttpResult<List<PraiseInfo>>> praises(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                   @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 消息 回复
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/comment/revertNews/{memberId}")
    Flowable<HttpResult<List<RevertInfo>>> revertNews(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                      @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 清除问答的未读消息
     *
     * @param memberId
     * @param msgType
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/destroyqamsg/{memberId}/{msgType}")
    Flowable<HttpResult<String>> clearQAUnReadMessage(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                      @Path("msgType") String msgType, @Body RequestBody body);

    /**
     * 未阅读的问答评论数量
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/qa/unreadqacommentcount/{memberId}")
    Flowable<HttpResult<Integer>> unreadqacommentcount(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 未阅读的回答数量
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/qa/unreadanswercount/{memberId}")
    Flowable<HttpResult<Integer>> unreadanswercount(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 未阅读的问题数量
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/qa/unreadattentioncount/{memberId}")
    Flowable<HttpResult<Integer>> unreadattentioncount(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 未阅读的用户关注数量
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/memberattention/unreadattentioncount/{memberId}")
    Flowable<HttpResult<Integer>> unreadattentioncountUser(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 未阅读的问答点赞数量
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/qa/unreadqapraisecount/{memberId}")
    Flowable<HttpResult<Integer>> unreadqapraisecount(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 回答消息
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/qa/qaanswernews/{memberId}")
    Flowable<HttpResult<List<MyAnswerInfo>>> revertQANews(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                          @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 问答点赞消息
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/qa/qapraisenews/{memberId}")
    Flowable<HttpResult<List<QAPraiseInfo>>> qAPraises(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                       @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 问答关注消息
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/qa/qaattentionnews/{memberId}")
    Flowable<HttpResult<List<FollowInfo>>> qAFollows(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                     @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 问答评论消息
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/qa/qacommentnews/{memberId}")
    Flowable<HttpResult<List<MyAnswerCommentInfo>>> qAComments(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                               @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 获取我的百科问答信息
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/qa/myqacount/{memberId}")
    Flowable<HttpResult<MyQACountInfo>> myQACount(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 问题主页
     *
     * @return
     */
    @GET("zhixun-app/rest/qa/questionlist?method=questionlist")
    Flowable<HttpResult<List<QuestionInfo>>> questionList(@Header("x-token") String xToken, @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 问题详情
     *
     * @param questionId
     * @param currentMemberId
     * @return
     */
    @GET("zhixun-app/rest/qa/questiondetail?method=questiondetail")
    Flowable<HttpResult<QuestionDetailsInfo>> questionDetails(@Header("x-token") String xToken, @Query("questionId") String questionId,
                                                              @Query("currentMemberId") String currentMemberId);

    /**
     * 问题评论的查询
     *
     * @param answerId
     * @param currentMemberId
     * @return
     */
    @GET("zhixun-app/rest/qa/qacommentlist?method=qacommentlist")
    Flowable<HttpResult<List<AnswerCommentInfo>>> answerCommentList(@Header("x-token") String xToken, @Query("answerId") String answerId,
                                                                    @Query("currentMemberId") String currentMemberId, @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 问题点赞
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/qapraise")
    Flowable<HttpResult<String>> praiseAnswer(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 问题评论的保存
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/saveqacomment")
    Flowable<HttpResult<AnswerCommentInfo>> saveAnswerComment(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 问题评论的删除
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/deleteqacomment")
    Flowable<HttpResult<String>> deleteAnswerComment(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 问题回答的查询
     *
     * @param questionId
     * @param currentMemberId
     * @param orderBy
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/qa/answerlist?method=answerlist")
    Flowable<HttpResult<List<AnswerInfo>>> answerList(@Header("x-token") String xToken, @Query("questionId") String questionId,
                                                      @Query("currentMemberId") String currentMemberId, @Query("orderBy") String orderBy, @Query("pageSize") String pageSize,
                                                      @Query("pageNum") String pageNum);

    /**
     * 问题下——回答的保存
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/saveanswer")
    Flowable<HttpResult<AnswerInfo>> saveAnswer(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 问题——点击关注
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/clickattention")
    Flowable<HttpResult<Integer>> clickFollow(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 我关注的问题
     *
     * @param toMemberId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/qa/personalattention?method=personalattention")
    Flowable<HttpResult<List<QuestionInfo>>> myFollow(@Header("x-token") String xToken, @Query("toMemberId") String toMemberId,
                                                      @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 我提的问题
     *
     * @param toMemberId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/qa/personalquestion?method=personalquestion")
    Flowable<HttpResult<List<QuestionInfo>>> myQuestion(@Header("x-token") String xToken, @Query("toMemberId") String toMemberId,
                                                        @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 我的回答
     *
     * @param currentMemberId
     * @param toMemberId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/qa/personalanswer?method=personalanswer")
    Flowable<HttpResult<List<MyAnswerInfo>>> myAnswer(@Header("x-token") String xToken, @Query("currentMemberId") String currentMemberId,
                                                      @Query("toMemberId") String toMemberId, @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 我的评论
     *
     * @param currentMemberId
     * @param toMemberId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/comment/personalcomment?method=personalcomment")
    Flowable<HttpResult<List<CommentInfo>>> myComment(@Header("x-token") String xToken, @Query("currentmemberId") String currentMemberId,
                                                      @Query("tomemberId") String toMemberId, @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 我的评论(未登录)
     *
     * @param toMemberId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/comment/personalcomment?method=personalcomment")
    Flowable<HttpResult<List<CommentInfo>>> myCommentNoLogin(@Header("x-token") String xToken, @Query("tomemberId") String toMemberId,
                                                             @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 查询我的关注列表中，当前成员是否也关注
     *
     * @param currentMemberId
     * @param toMemberId
     * @return
     */
    @GET("zhixun-app/rest/memberattention/memberInfo")
    Flowable<HttpResult<MyTrendsInfo>> myTrendsInfo(@Header("x-token") String xToken, @Query("currentMemberId") String currentMemberId,
                                                    @Query("toMemberId") String toMemberId);

    /**
     * 查询我的收藏文章
     *
     * @param memberId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/api/consultion/mycollection/{memberId}")
    Flowable<HttpResult<List<ArticleInfo>>> myCollect(@Header("x-token") String xToken, @Path("memberId") String memberId,
                                                      @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 举报问题
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/saveqareport")
    Flowable<HttpResult<String>> saveReport(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 问题下回答的详情
     *
     * @param answerId
     * @param currentMemberId
     * @return
     */
    @GET("zhixun-app/rest/qa/answerdetail?method=answerdetail")
    Flowable<HttpResult<AnswerDetailsInfo>> answerDetails(@Header("x-token") String xToken, @Query("answerId") String answerId,
                                                          @Query("currentMemberId") String currentMemberId);

    /**
     * 删除回答
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/deleteanswer")
    Flowable<HttpResult<String>> deleteAnswer(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 保存问题
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/savequestion")
    Flowable<HttpResult<QuestionInfo>> saveQuestion(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 按关键字分页查询问答
     *
     * @param keyword
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/platform/questionlistbykeyword")
    Flowable<HttpResult<List<QuestionInfo>>> searchQAList(@Header("x-token") String xToken, @Query("keyword") String keyword,
                                                          @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 按关键字分页查询集团
     *
     * @param keyword
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/platform/platformlistbykeyword")
    Flowable<HttpResult<List<PlatFormInfo>>> searchPlatFormListKeyWord(@Header("x-token") String xToken, @Query("keyword") String keyword,
                                                                       @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 参加活动
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/platform/attendactivity")
    Flowable<HttpResult<String>> attendactivity(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 参加产品
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/platform/attendproduct")
    Flowable<HttpResult<String>> attendproduct(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 参加活动列表
     *
     * @return
     */
    @GET("zhixun-app/rest/platform/activitylist")
    Flowable<HttpResult<List<ActivityInfo>>> activityList(@Header("x-token") String xToken, @Query("pageSize") String pageSize,
                                                          @Query("pageNum") String pageNum);

    /**
     * 参加产品列表页
     *
     * @param activityId
     * @return
     */
    @GET("zhixun-app/rest/platform/activityproductlist/{activityId}")
    Flowable<HttpResult<ActivityProductInfo>> activityProductList(@Header("x-token") String xToken, @Path("activityId") String activityId);

    /**
     * 参加产品明细页
     *
     * @param activityId
     * @return
     */
    @GET("zhixun-app/rest/platform/activitydetails/{activityId}")
    Flowable<HttpResult<ProductDetailsInfo>> activityDetails(@Header("x-token") String xToken, @Path("activityId") String activityId);

    /**
     * 删除问题的接口
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/qa/deletequestion")
    Flowable<HttpResult<String>> deleteQuestion(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 申请实名制
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/media/authapplication")
    Flowable<HttpResult<Integer>> applyAuth(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 查询申请实名制状态
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/media/myauthstatus/{memberId}")
    Flowable<HttpResult<AuthStatusInfo>> authStatus(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 发表文章
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/media/writearticle")
    Flowable<HttpResult<String>> createArticle(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 删除文章
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/media/deletearticle")
    Flowable<HttpResult<String>> deleteArticle(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 撤回文章
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/media/withdrawarticle")
    Flowable<HttpResult<String>> withdrawArticle(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 查询我的作品
     *
     * @param memberId
     * @return
     */
    @GET("zhixun-app/rest/api/media/myworksinfo/{memberId}")
    Flowable<HttpResult<MyWorksInfo>> getMyworksInfo(@Header("x-token") String xToken, @Path("memberId") String memberId);

    /**
     * 查询我的文章列表
     *
     * @param memberId
     * @param type
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/api/media/myarticlelist?method=myarticlelist")
    Flowable<HttpResult<List<MyWorksListInfo>>> getMyworksList(@Header("x-token") String xToken, @Query("memberId") String memberId,
                                                               @Query("type") String type, @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 后台对自媒体文章的列表
     *
     * @param toMemberId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @GET("zhixun-app/rest/consultion/articlebymedia?method=articlebymedia")
    Flowable<HttpResult<List<ArticleInfo>>> mediaArticleList(@Header("x-token") String xToken, @Query("toMemberId") String toMemberId,
                                                             @Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * 资讯搜索
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/consultion/search?method=search")
    Flowable<HttpResult<List<ArticleInfo>>> searchArticleList(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 意见反馈
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/member/advices")
    Flowable<HttpResult<String>> feedBack(@Header("x-token") String xToken, @Body RequestBody body);

    /**
     * 更新设备token
     *
     * @param body
     * @return
     */
    @POST("zhixun-app/rest/api/member/updateDeviceToken")
    Flowable<HttpResult<String>> updateDeviceToken(@Header("x-token") String xToken, @Body RequestBody body);

}
