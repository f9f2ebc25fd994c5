/*
 * Collects the server addresses the app talks to in one static holder: a switchable base address
 * for the app's own server, fixed base addresses for the QQ, WeChat and Weibo web APIs, and one
 * absolute image address. Every URI_ constant is a path with a leading slash and no host, so it
 * needs a base such as BASE_URL in front of it. Most paths fold a method=name marker into their
 * last segment with no question mark. URI_MYQA_QUESTION is the only one with a real ?method= query
 * string. Paths ending in a slash take an appended value as a further segment.
 */
package com.norbelix.zhixun.util;

/**
 * The class has no methods or instance state. Everything is public static, so any class can read
 * any value. BASE_URL, SERVER and SECRETKEY are not final and have no setter, so whatever assigned
 * them last is what every reader sees. They are not volatile, so a reassignment made on one thread
 * has no guaranteed visibility on another without other synchronization.
 */
public class UrlUtils {

    /**
     * Not final, so it can be reassigned at runtime to switch servers. It ends in a slash while
     * every URI_ path starts with one. Whatever joins the two decides whether a double slash ends
     * up in the request. The system property zhixun.baseUrl, when given, replaces the default.
     */
    public static String BASE_URL = System.getProperty("zhixun.baseUrl", "https://www.appserver.example/");
    /**
     * Holds a label string, not a URL. Like BASE_URL it is non-final, but nothing in this class
     * ties the two together. Reassigning one leaves the other unchanged, so code that switches
     * servers has to update both itself if it wants them to agree.
     */
    public static String SERVER = "开发环境";
    /**
     * Public, static and non-final, so its value can be read or replaced from anywhere in the
     * program. Nothing in this class reads it or combines it with any address.
     */
    public static String SECRETKEY = "YOUR_SECRET_KEY";
    /**
     * Unlike BASE_URL, the three third-party bases are final and absolute, so switching BASE_URL
     * never moves them. Each ends in a slash, so a path appended without a leading slash joins
     * cleanly.
     */
    public static final String BASE_QQ_URL = "https://graph.qq.com/";
    /**
     * Final like the QQ base, and built the same way: scheme, host and a trailing slash with no
     * path segment of its own.
     */
    public static final String BASE_WX_URL = "https://api.weixin.qq.com/";
    public static final String BASE_WB_URL = "https://api.weibo.com/2/";
    /**
     * Complete URL on a host of its own, so it is used as is, never joined to BASE_URL, and does
     * not follow a change of server.
     */
    public static final String LOGO_IMGURL = "https://uat.appserver.example/uploadfile/applogo.png";
    /**
     * 通过第三方平台（QQ,微信，微博）登陆
     */
    public final static String URI_LOGIN_WX = "/zhixun-app/rest/api/member/loginmethod=wx";
    /**
     * The three login paths share one prefix and differ only in the value after loginmethod=. The
     * Weibo entry uses mbg as that value, not wb, so a new login type needs its exact server
     * value.
     */
    public final static String URI_LOGIN_QQ = "/zhixun-app/rest/api/member/loginmethod=qq";
    /**
     * Its value follows the same prefix as URI_LOGIN_WX and URI_LOGIN_QQ, so only the part after
     * loginmethod= distinguishes it.
     */
    public final static String URI_LOGIN_WB = "/zhixun-app/rest/api/member/loginmethod=mbg";
    /**
     * 申请登陆认证手机验证码
     */
    public final static String URI_MORE_GETVALIDATE = "/zhixun-app/rest/api/member/authcodes/";
    /**
     * 根据登陆名称（手机号）登录
     */
    public final static String URI_LOGIN_PHONE = "/zhixun-app/rest/mobile/login/";
    /**
     * 绑定第三方账号到手机号
     */
    public final static String URI_MORE_BINDPHONE = "/zhixun-app/rest/api/member/mobiles/";
    /**
     * 意见反馈
     */
    public final static String URI_MORE_FEEDBACK = "/zhixun-app/rest/api/member/advices";
    /**
     * 媒体作者申请授权 ---------------------------------------
     */
    public final static String URI_APPLY_AUTH = "/zhixun-app/rest/api/media/authapplication";
    /**
     * 获得媒体昵称是否重复
     */
    public final static String URI_AUTH_ISREPEAT = "/zhixun-app/rest/api/media/isnickrepeatmethod=isnickrepeat";
    /**
     * 查看本人的授权状态
     */
    public final static String URI_AUTH_STATUS = "/zhixun-app/rest/api/media/myauthstatus/";
    /**
     * /media/myworksinfo/ 查看本人的作品信息
     */
    public final static String URI_MY_WORKSINFO = "/zhixun-app/rest/api/media/myworksinfo/";
    /**
     * 写文章
     */
    public final static String URI_CREATE_ARTICLE = "/zhixun-app/rest/api/media/writearticle";
    /**
     * 媒体删除文章
     */
    public final static String URI_DELETE_ARTICLE = "/zhixun-app/rest/api/media/deletearticle";
    /**
     * media/withdrawarticle 媒体撤回文章/zhixun-app/rest/api/
     */
    public final static String URI_WITHDRAW_ARTICLE = "/zhixun-app/rest/api/media/withdrawarticle";
    /**
     * 获取用户新媒体/个人创作的列表
     */
    public final static String URI_MY_WORKSLIST = "/zhixun-app/rest/api/media/myarticlelistmethod=myarticlelist";
    /**
     * * 根据媒体id获取文章列表
     */
    public final static String URI_MY_ARTICLE_MEDIA = "/zhixun-app/rest/consultion/articlebymediamethod=articlebymedia";
    /**
     * ------------------------信息平台页面接口------------------------
     * 获取信息平台资讯内容的banner接口
     */
    public final static String URI_INFOMATION_BANNER_LIST = "/zhixun-app/rest/consultion/bannermethod=banner";
    /**
     * 获取全部媒体列表的接口
     */
    public final static String URI_ALLWATCH = "/zhixun-app/rest/consultion/allwatch";
    /**
     * 首页更新接口
     */
    public final static String URI_HOME_UPDATE = "/zhixun-app/rest/api/home/loading";
    /**
     * 文章详情
     */
    public final static String URI_GET_ARTICLE = "/zhixun-app/rest/consultion/articlemethod=detail";
    /**
     * 文章列表
     */
    public final static String URI_ARTICLE_LIST = "/zhixun-app/rest/consultion/articlemethod=article";
    /**
     * 文章评论列表
     */
    public final static String URI_ARTICLE_COMMENT = "/zhixun-app/rest/comment/appcommentmethod=appcomment";
    /**
     * 删除评论
     */
    public final static String URI_COMMENT_DELCOMMENT = "/zhixun-app/rest/api/comment/delete";
    /**
     * 点赞评论/取消
     */
    public final static String URI_COMMENT_PRAISE = "/zhixun-app/rest/api/consultion/praise";
    /**
     * 保存评论
     */
    public final static String URI_ARTICLE_COMMENT_SAVE = "/zhixun-app/rest/api/comment/savecomment";
    /**
     * 举报评论
     */
    public final static String URI_COMMENT_REPORT = "/zhixun-app/rest/api/comment/savereport";
    /**
     * 保存回复评论
     */
    public final static String URI_ARTICLE_REVERT_SAVE = "/zhixun-app/rest/api/comment/saverevert";
    /**
     * 删除回复
     */
    public final static String URI_REVERT_DELCOMMENT = "/zhixun-app/rest/api/revert/delete";
    /**
     * 收藏文章
     */
    public final static String URI_COMMENT_COLLENT = "/zhixun-app/rest/api/collection/clickcollection";
    /**
     * 保存分享
     */
    public final static String URI_ARTICLE_SHARE_SAVE = "/zhixun-app/rest/comment/saveshare";
    /**
     * ------------------------消息页面接口------------------------
     * 获取未读评论和回复数量接口-----------------------
     */
    public final static String URI_UNREAD_REVERT_COUNT = "/zhixun-app/rest/api/comment/unreadrevertcount/";
    /**
     * 获取未读点赞接口-----------------------------------------
     */
    public final static String URI_UNREAD_PRAISE_COUNT = "/zhixun-app/rest/api/comment/unreadpraisecount/";
    /**
     * 获取收藏-----------------------------------------
     */
    public final static String URI_UNREAD_PRAISE_LIST = "/zhixun-app/rest/api/collection/msg/praise/";
    /**
     * 获取粉丝列表
     */
    public final static String URI_FANS_LIST = "/zhixun-app/rest/api/memberattention/myfans/";
    /**
     * These attention paths end in a slash, so a value concatenated directly becomes a new
     * segment. For example, URI_FOLLOW_LIST + "42" gives
     * /zhixun-app/rest/api/memberattention/myattention/42. Paths are case-sensitive strings here,
     * so the camel-case attentionNum segment has to stay exactly as written.
     */
    public final static String URI_FOLLOW_FANS_COUNT = "/zhixun-app/rest/api/memberattention/attentionNum/";
    /**
     * Sits under memberattention like the follow list and fan count. It is a separate path from
     * URI_UNREAD_FOLLOW_COUNT's sibling URI_UNREAD_USER_FOLLOW_LIST, which returns the unread
     * entries rather than their number.
     */
    public final static String URI_UNREAD_FOLLOW_COUNT = "/zhixun-app/rest/api/memberattention/unreadattentioncount/";
    public final static String URI_FOLLOW_LIST = "/zhixun-app/rest/api/memberattention/myattention/";
    /**
     * 获取未读的回复消息列表
     */
    public final static String URI_UNREAD_REVERT_LIST = "/zhixun-app/rest/api/comment/revertNews/";
    /**
     * 清空收藏得赞消息列表
     */
    public final static String URI_CLEAR_MESSAGE = "/zhixun-app/rest/api/collection/msg/";
    /**
     * ------------------------乐问页面接口------------------------
     * 获取问题列表
     */
    public final static String URI_QUESTION_LIST = "/zhixun-app/rest/qa/questionlistmethod=questionlist";
    /**
     * 接口说明： 我的提问列表
     */
    public final static String URI_MYQA_QUESTION = "/zhixun-app/rest/qa/personalquestion?method=personalquestion";
    /**
     * 接口说明： 我的追问列表
     */
    public final static String URI_MYQA_FOLLOW = "/zhixun-app/rest/qa/personalattentionmethod=personalattention";
    /**
     * 接口说明： 我的回答列表
     */
    public final static String URI_MYQA_ANSWER = "/zhixun-app/rest/api/qa/personalanswermethod=personalanswer";
    /**
     * 提交问题
     */
    public final static String URI_SAVE_QUESTION = "/zhixun-app/rest/api/qa/savequestion";
    /**
     * 提交回答
     */
    public final static String URI_SAVE_ANSWER = "/zhixun-app/rest/api/qa/saveanswer";
    /**
     * 提交追问
     */
    public final static String URI_QUESTION_FOLLOW = "/zhixun-app/rest/api/qa/clickattention";
    /**
     * 删除问题
     */
    public final static String URI_QUESTION_DELETE = "/zhixun-app/rest/api/qa/deletequestion";
    /**
     * 删除回答
     */
    public final static String URI_ANSWER_DELETE = "/zhixun-app/rest/api/qa/deleteanswer";
    /**
     * 删除评论
     */
    public final static String URI_ANSWER_COMMENT_DELETE = "/zhixun-app/rest/api/qa/deleteqacomment";
    /**
     * 点赞回答
     */
    public final static String URI_ANSWER_PRAISE = "/zhixun-app/rest/api/qa/qapraise";
    /**
     * 保存问题评论
     */
    public final static String URI_SAVE_ANSWER_COMMENT = "/zhixun-app/rest/api/qa/saveqacomment";
    /**
     * 举报问题
     */
    public final static String URI_REPORT = "/zhixun-app/rest/api/qa/saveqareport";
    /**
     * 获得回答列表
     */
    public final static String URI_ANSWER_LIST = "/zhixun-app/rest/qa/answerlistmethod=answerlist";
    /**
     * 获得问题详情
     */
    public final static String URI_QUESTION_DETAILS = "/zhixun-app/rest/qa/questiondetailmethod=questiondetail";
    /**
     * 获得回答详情
     */
    public final static String URI_ANSWER_DETAILS = "/zhixun-app/rest/qa/answerdetailmethod=answerdetail";
    /**
     * 获取乐问未读信息数量
     */
    public final static String URI_UNREAD_COUNT = "/zhixun-app/rest/api/qa/unreadcount/";
    /**
     * 获取乐问未读信息列表
     */
    public final static String URI_QA_UNREAD_FOLLOW_LIST = "/zhixun-app/rest/api/qa/qaattentionnews/";
    /**
     * These three, together with URI_QA_UNREAD_FOLLOW_LIST above, split the Q&A unread messages by
     * kind: follow-ups, comments, answers and praise. Each ends in a slash for an appended
     * segment. URI_UNREAD_COUNT returns their count and URI_CLEAR_MESSAGE_QA clears them.
     */
    public final static String URI_QA_UNREAD_COMMENT_LIST = "/zhixun-app/rest/api/qa/qacommentnews/";
    public final static String URI_QA_UNREAD_ANSWER_LIST = "/zhixun-app/rest/api/qa/qaanswernews/";
    /**
     * Sits under /api/qa/, separate from URI_UNREAD_PRAISE_COUNT under /api/comment/, so article
     * praise and Q&A praise are fetched from different paths.
     */
    public final static String URI_QA_UNREAD_PRAISE_LIST = "/zhixun-app/rest/api/qa/qapraisenews/";
    /**
     * 清空未读信息列表
     */
    public final static String URI_CLEAR_MESSAGE_QA = "/zhixun-app/rest/api/qa/destroyqamsg/";
    /**
     * ------------------------个人中心------------------------
     * 我的乐问统计
     */
    public final static String URI_MYQA_COUNT = "/zhixun-app/rest/qa/myqacount/";
    /**
     * ------------------------我的收藏------------------------
     * 我的收藏列表
     */
    public final static String URI_MY_COLLENT = "/zhixun-app/rest/api/consultion/mycollection/";
    /**
     * ------------------------我的评论------------------------
     * 我的评论
     */
    public final static String URI_MY_COMMENT = "/zhixun-app/rest/comment/personalcommentmethod=personalcomment";
    /**
     * ------------------------创作者提现------------------------
     * 我的钱包
     */
    public final static String URI_MY_BALANCE = "/zhixun-app/rest/api/member/mywalllet/";
    /**
     * Shares the /api/member/ prefix with URI_MY_BALANCE and ends in a slash, so an appended value
     * becomes its own segment.
     */
    public final static String URI_MY_ACCOUNT = "/zhixun-app/rest/api/member/myaccount/";
    /**
     * Holds exactly the same string as URI_BANK_BINDCARD, so comparing a path with either constant
     * can never tell withdrawal from investment card binding. It differs from URI_BANK_BIND, which
     * lives under /api/account/ rather than /api/member/.
     */
    public final static String URI_ENCHASHMENT_NOW = "/zhixun-app/rest/api/member/bankcards/";
    /**
     * ------------------------投资者绑定银行卡------------------------
     * 银行卡类型列表
     */
    public final static String URI_BANK_OPEN = "/zhixun-app/rest/api/account/banks";
    /**
     * 获取已绑定银行卡
     */
    public final static String URI_BANK_BIND = "/zhixun-app/rest/api/account/bankcards/";
    /**
     * 身份证银行预留手机号校验
     */
    public final static String URI_BANK_VALIDATE = "/zhixun-app/rest/api/account/bankcardsmethod=matchBankcard";
    /**
     * 投资绑卡
     */
    public final static String URI_BANK_BINDCARD = "/zhixun-app/rest/api/member/bankcards/";
    /**
     * ------------------------提现记录------------------------
     * 投资订单记录
     */
    public final static String URI_INVEST_RECORD = "/zhixun-app/rest/api/account/ordersmethod=investOrder";
    /**
     * 我的提现记录
     */
    public final static String URI_ENCHASHMENT_APPLY = "/zhixun-app/rest/api/account/ordersmethod=withdraw";
    /**
     * 提现订单详情
     */
    public final static String URI_ORDER_DETAILS = "/zhixun-app/rest/api/account/ordersmethod=byMember";
    /**
     * 平台条件查询列表
     */
    public final static String URI_PLATFORM_LIST = "/zhixun-app/rest/platform/platformlist";
    /**
     * 等级分类一条件查询平台
     */
    public final static String URI_PLATFORM_LIST_LEVEL = "/zhixun-app/rest/platform/platformlistbylevel";
    /**
     * 根据关键字条件查询平台
     */
    public final static String URI_PLATFORM_SEARCH_PLATFORM = "/zhixun-app/rest/platform/platformlistbykeyword";
    /**
     * 根据关键字搜索问题列表
     */
    public final static String URI_PLATFORM_SEARCH_QA = "/zhixun-app/rest/platform/questionlistbykeyword";
    /**
     * 平台详细信息
     */
    public final static String URI_PLATFORM_DETAILS = "/zhixun-app/rest/platform/platformdetails";
    /**
     * 平台详情得分
     */
    public final static String URI_PLATFORM_COMPOSITESCORE = "/zhixun-app/rest/platform/platformscore";
    /**
     * 平台相关资讯与关键字查询
     */
    public final static String URI_PLATFORM_DETAILS_ARTICLE = "/zhixun-app/rest/platform/articlechoose";
    /**
     * 平台关键字查询部分分类列表
     */
    public final static String URI_PLATFORM_DETAILS_LIST = "/zhixun-app/rest/platform/detaillistbykeyword";
    /**
     * 平台相关的分类栏目列表
     */
    public final static String URI_COLUMN_LIST = "/zhixun-app/rest/basiccolumn/columnlist";
    /**
     * 用户趋势
     */
    public final static String URI_MY_TRENDS = "/zhixun-app/rest/memberattention/memberInfo";
    /**
     * 分享时保存分享信息
     */
    public final static String URI_TRENDS_SHARE_SAVE = "/zhixun-app/rest/memberattention/savemediashare";
    /**
     * 关注
     */
    public final static String URI_USER_FOLLOW = "/zhixun-app/rest/api/memberattention/clickattention";
    /**
     * 未读关注
     */
    public final static String URI_UNREAD_USER_FOLLOW_LIST = "/zhixun-app/rest/api/memberattention/memberattentionnews/";
    /**
     * 更新设备token
     */
    public final static String URI_UPDATE_DEVICETOKEN = "/zhixun-app/rest/api/member/updateDeviceToken";
    /**
     * 活动列表
     */
    public final static String URI_ACTIVITY_LIST = "/zhixun-app/rest/platform/activitylist";
    /**
     * 活动详情
     */
    public final static String URI_ACTIVITY_DETAILS = "/zhixun-app/rest/platform/activitydetails/";
    /**
     * 报名参加某个免费投资活动
     */
    public final static String URI_ACTIVITY_RECORD = "/zhixun-app/rest/api/platform/attendactivity";
    /**
     * 活动下的相关产品
     */
    public final static String URI_ACTIVITY_PRODUCT_LIST = "/zhixun-app/rest/platform/activityproductlist";
    /**
     * 参加产品
     */
    public final static String URI_PRODUCT_RECORD = "/zhixun-app/rest/api/platform/attendproduct";

}
