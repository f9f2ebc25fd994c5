/*
 * Shows one article in a WebView, with a paged comment list, a "related articles" list, and
 * collect, follow and share controls. setUpData sends three requests: the related list, the
 * article info and the first comment page. The presenter answers through requestResult(result,
 * tag) for lists and follow status, and through requestResult(result) for everything else, which
 * it sorts by runtime type. prepare and complete bracket each request to show or hide the loading
 * dialog. The shared fields loadType, mGetArticleType, mCurrentPosition and mDeleteRevertPosition
 * must be set before a request is sent, because the handlers read them to decide how to merge the
 * response and which row it refers to.
 */
package com.norbelix.zhixun.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.AllwatchInfo;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.CommentInfo;
import com.norbelix.zhixun.interfaces.ShareOnclickListener;
import com.norbelix.zhixun.ui.contract.InfomationContract;
import com.norbelix.zhixun.ui.presenter.InfoMationPresenter;
import com.norbelix.zhixun.ui.widget.CommentDialog;
import com.norbelix.zhixun.ui.widget.CommentSortPopWindow;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.ui.widget.MyScrollView;
import com.norbelix.zhixun.ui.widget.PraisePopToast;
import com.norbelix.zhixun.ui.widget.ShareDialog;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.KeyBoardUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements the contract's view callbacks, which the presenter uses to deliver results, and
 * WbShareCallback, which receives the outcome of a share to Weibo.
 */
public class InfoMationDetailsActivity extends BaseActivity implements InfomationContract.View, WbShareCallback {

    private WebView mWebView;
    private EmptyWrapper mEmptyWrapper;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView_allwatch;
    /**
     * Backs the comment adapter, because the same list reference is handed to CommonAdapter. It is
     * therefore changed in place and the wrapper notified, never replaced.
     */
    private ArrayList<CommentInfo> mComments = new ArrayList<>();
    /**
     * Replaced as a whole when the related-articles result arrives, and the adapter is rebuilt
     * around the new list.
     */
    private ArrayList<AllwatchInfo> mAllwatchDatas = new ArrayList<>();
    /**
     * True while the floating button should jump down to the comments; false while it should jump
     * back to the article top. The scroll listener and the button click both flip it.
     */
    private boolean goComment = true;
    private String articleId = "";
    /**
     * Read from the intent with a default of 1. Any other value hides the share button in
     * setUpView.
     */
    private int articleStatus;
    /**
     * Tells the tag-1 branch of requestResult whether to replace the comment list or append to it.
     * It also tells complete whether to end the load-more animation. Set it before calling
     * loadComment.
     */
    private int loadType = FIRST_LOAD;
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Text that prepare shows in the loading dialog. Each action sets it just before sending its
     * request.
     */
    private String loadingText = "评论发送中..";
    /**
     * Set by user actions that should show a blocking dialog. prepare shows the dialog only when
     * it is true, and complete clears it so background loads run without one.
     */
    private boolean isShowDialog = false;
    private int pageSize = 20;
    /**
     * Next comment page to request. It moves forward only after a full page arrives. Example with
     * 45 comments and pageSize 20: page 1 returns 20 (pageNum becomes 2), page 2 returns 20
     * (becomes 3), page 3 returns 5, so load-more is switched off.
     */
    private int pageNum = 1;
    private TextView mNoMore_data_tv;
    /**
     * Starts from the article info's comment count. It is then adjusted locally on each add or
     * delete, so the header and badge stay current without re-fetching.
     */
    private int commentCounts = 0;
    private TextView mComment_count_tv;
    private CommonAdapter mCommonAdapter;
    private InfoMationPresenter mInfoMationPresenter;
    private ImageView mInfo_wvload_iv;
    private ImageView mCommentOrArticle_iv;
    private MyScrollView mMyScrollView;
    private View mChange_coordinate;
    private WebSettings mWebSettings;
    /**
     * Previous vertical scroll offset reported by MyScrollView. The comment-jump click adds it to
     * the marker's screen position to compute a target scroll value.
     */
    private int oldY;
    private ImageView mHead_iv;
    private TextView mFollow_tv;
    private ImageView mFollow_iv;
    private ImageView mCollect_iv;
    private LinearLayout mFollow_ll;
    /**
     * 1 means the article is collected. It is set from the article info and from each toggle
     * result.
     */
    private int isCollect = 1;
    /**
     * Index into mComments of the row the pending request or child screen refers to. The praise,
     * delete, reply and onActivityResult handlers read it when their response arrives.
     */
    private int mCurrentPosition = 0;
    private TextView mSort_tv;
    /**
     * Which of the two previewed replies (0 or 1) a pending reply delete targets. It is used when
     * the "deleteRevert" result arrives.
     */
    private int mDeleteRevertPosition = 0;
    private View sortView;
    private CommentSortPopWindow mCommentSortPopWindow;
    /**
     * Sort key sent with each comment-page request. The sort popup sets it to 0, 1 or 2.
     */
    private int orderBy = 0;
    private LinearLayout root_layout;
    /**
     * Picks which branch handles the next ArticleInfo. The first load fills every field and loads
     * the page; a refresh only updates counts and the collect and follow state.
     */
    private int mGetArticleType = FIRST_LOAD_GET;
    private TextView mHeadName_tv;
    /**
     * Member id of the article's author, or empty when the article has none. Head and title
     * clicks, and follow requests, use it.
     */
    private String toMemberId = "";
    private MyLoadingDialog mMyLoadingDialog;
    private String linkUrl;
    private String articleDes;
    private String imgUrl;
    private ShareDialog mShareDialog;
    private ShareOnclickListener mShareOnclickListener;
    private WbShareHandler mWbShareHandler;
    /**
     * Used both as the request code when opening the login screen and as a result code. As a
     * result code it makes onActivityResult reload the comments and article state.
     */
    public static final int REFRESH_ALL = 202;
    /**
     * Result code a child screen returns to update only the comment row at mCurrentPosition.
     */
    public static final int REFRESH = 200; //单个刷新请求catch
    private static final int FIRST_LOAD_GET = 0;
    private static final int PULL_REFRESH_GET = 1;
    private String title;
    /**
     * Count badge on the comment-location button. It shows commentCounts while the comments are
     * off screen and is set to 0 once they are reached.
     */
    private Badge mBadge_comment_icon;


    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_infomationdetails, R.string.app_name, 2);
    }

    @Override
    protected void attachView() {
        mInfoMationPresenter = new InfoMationPresenter();
        mInfoMationPresenter.attachView(this);
        articleId = getIntent().getStringExtra("articleId");
        articleStatus = getIntent().getIntExtra("articleStatus", 1);
    }

    @Override
    public void requestResult(Object result, int tag) {
        switch (tag) {
            case 1:  //评论刷新
                // The presenter must deliver a List of CommentInfo for tag 1, or this unchecked
                // cast fails.
                List<CommentInfo> resultDatas = (List<CommentInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        // On the first load the list is filled and the adapter is built for the
                        // first time, because mEmptyWrapper does not exist yet.
                        mComments.clear();
                        mComments.addAll(resultDatas);
                        setUpRecyclerView();

                        break;
                    case PULL_REFRESH: //下拉刷新
                        mComments.clear();
                        mComments.addAll(resultDatas);
                        // Guards against a refresh that lands before any adapter has been built.
                        if (mEmptyWrapper != null) {
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                        break;
                    case LOAD_MORE://加载更多
                        // Load-more appends to the existing rows, so earlier pages stay in place.
                        mComments.addAll(resultDatas);
                        mEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                // A page shorter than pageSize means the server has nothing further, so load-more
                // is switched off.
                if (resultDatas.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                    // The "no more" footer appears only when the short page still had rows; an
                    // empty page leaves it hidden.
                    if (resultDatas.size() > 0) {
                        mNoMore_data_tv.setVisibility(View.VISIBLE);
                    } else {
                        mNoMore_data_tv.setVisibility(View.GONE);
                    }
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    mNoMore_data_tv.setVisibility(View.GONE);
                    // Advanced only after a full page, so the next load-more asks for the
                    // following page.
                    pageNum++;
                }

                break;
            case 2:
                mAllwatchDatas = (ArrayList<AllwatchInfo>) result;
                setUpAllWatchData();
                break;
            case 3:
                // 0 shows the unfollowed look and 1 the followed look. Any other value leaves the
                // button unchanged.
                int status = (int) result;
                switch (status) {
                    case 0:
                        mFollow_iv.setBackgroundResource(R.drawable.icon_follow_add);
                        mFollow_tv.setText("关注");
                        mFollow_tv.setTextColor(getResources().getColor(R.color.white));
                        mFollow_ll.setBackgroundResource(R.drawable.shape_addfollow_bg);
                        break;
                    case 1:
                        mFollow_iv.setBackgroundResource(R.drawable.icon_follow_complete);
                        mFollow_tv.setText("已关注");
                        mFollow_tv.setTextColor(getResources().getColor(R.color.text_color_details));
                        mFollow_ll.setBackgroundResource(R.drawable.shape_alfollow_bg);
                        break;
                }

                break;
        }

    }

    @Override
    public void requestResult(Object result) {
        if (result instanceof CommentInfo) {
            CommentInfo info = (CommentInfo) result;
            // Fills in the current user's avatar, nickname and member type from the locally stored
            // user info, so the new row renders like the others.
            info.setHeadImg(UserInfoUtils.user_icon);
            info.setNickName(UserInfoUtils.user_nickname);
            info.setMemberType(UserInfoUtils.memberType);
            // Inserted at index 0 so the user's own comment appears at the top of the list.
            mComments.add(0, info);
            // A size of 1 means the list was empty before this comment. setUpRecyclerView rebuilds
            // the adapter and shows the sort bar; load-more is then switched off because this
            // single comment is the whole list.
            if (mComments.size() == 1) {
                setUpRecyclerView();
                mTwinklingRefreshLayout.setEnableLoadmore(false);
                mNoMore_data_tv.setVisibility(View.VISIBLE);
            } else {
                mEmptyWrapper.notifyDataSetChanged();
            }
            // The count is raised locally rather than re-fetched, and the header text is rebuilt
            // from it.
            commentCounts++;
            mComment_count_tv.setText("所有评论(" + commentCounts + ")");
            // Scrolling to the WebView's height brings the top of the comment area, which sits
            // below the article, into view.
            mMyScrollView.smoothScrollTo(0, mWebView.getHeight());
            if (mMyLoadingDialog != null) {
                mMyLoadingDialog.dismiss();
            }
            ToastUtils.showShort(this, "评论成功");
        } else if (result instanceof CommentInfo.RevertVosBean) { //刷新回复
            CommentInfo.RevertVosBean rinfo = (CommentInfo.RevertVosBean) result;
            rinfo.setHeadImg(UserInfoUtils.user_icon);
            rinfo.setNickName(UserInfoUtils.user_nickname);
            rinfo.setMemberType(UserInfoUtils.memberType);
            // Prepends the reply to the comment chosen by the reply handler through
            // mCurrentPosition. If that comment had no replies, a new list is created.
            if (mComments.get(mCurrentPosition).getRevertVos() != null && mComments.get(mCurrentPosition).getRevertVos().size() > 0) {
                mComments.get(mCurrentPosition).getRevertVos().add(0, rinfo);
            } else {
                ArrayList<CommentInfo.RevertVosBean> revertVosBeans = new ArrayList<>();
                revertVosBeans.add(rinfo);
                mComments.get(mCurrentPosition).setRevertVos(revertVosBeans);
            }

            // With more than three replies only this row is rebound; otherwise the whole list is
            // notified.
            if (mComments.get(mCurrentPosition).getRevertVos().size() > 3) {
                mEmptyWrapper.notifyItemChanged(mCurrentPosition);
            } else {
                mEmptyWrapper.notifyDataSetChanged();
            }
            if (mMyLoadingDialog != null) {
                mMyLoadingDialog.dismiss();

            }
            ToastUtils.showShort(this, "回复成功");
        } else if (result instanceof Integer) {
            // 0 means the article is now collected, so the selected icon is shown and pulsed. Any
            // other value means it is no longer collected.
            int b = (int) result;
            if (b == 0) {
                isCollect = 1;
                mCollect_iv.setImageResource(R.drawable.icon_collect_select);
                // Scales the icon from 1.0 to 1.5 and back to 1.0 on both axes over 1000 ms, with
                // both animators started together.
                ObjectAnimator animX = ObjectAnimator.ofFloat(mCollect_iv, "scaleX", 1.0f, 1.5f, 1.0f);
                ObjectAnimator animY = ObjectAnimator.ofFloat(mCollect_iv, "scaleY", 1.0f, 1.5f, 1.0f);
                animX.setDuration(1000);
                animY.setDuration(1000);
                animX.start();
                animY.start();

            } else {
                isCollect = 0;
                mCollect_iv.setImageResource(R.drawable.icon_collect_normal);
            }
        } else if (result instanceof String) { //点赞成功 举报成功
            String r = (String) result;
            // Matched by substring, and the checks run in order. A response containing "praise"
            // takes the first branch even if it also contains one of the later keys.
            if (r.contains("praise")) {  //点赞
                // Marks the row at mCurrentPosition as liked and adds one to its like count. Only
                // that row is rebound.
                mComments.get(mCurrentPosition).setIsThumbsUp(1);
                mComments.get(mCurrentPosition).setThumbsUpNumber(mComments.get(mCurrentPosition).getThumbsUpNumber() + 1);
                mEmptyWrapper.notifyItemChanged(mCurrentPosition);
                ToastUtils.showShort(this, "点赞成功");
            } else if (r.contains("report")) { //评论举报成功
                if (mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                ToastUtils.showShort(this, "举报成功");
            } else if (r.contains("deleteComment")) { //删除评论成功
                // Removes the row that the delete confirmation recorded in mCurrentPosition, then
                // lowers the count and updates the header.
                mComments.remove(mCurrentPosition);
                mEmptyWrapper.notifyDataSetChanged();
                commentCounts--;
                mComment_count_tv.setText("所有评论(" + commentCounts + ")");
                if (mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                ToastUtils.showShort(this, "删除成功");
                // When the last comment is gone, the footer and sort bar are hidden, and the empty
                // wrapper shows its no-data view.
                if (mComments.size() == 0) {
                    mNoMore_data_tv.setVisibility(View.GONE);
                    sortView.setVisibility(View.GONE);
                }
            } else if (r.contains("deleteRevert")) { //回复删除成功
                // Removes the first or second previewed reply, as chosen by mDeleteRevertPosition,
                // from the comment at mCurrentPosition.
                mComments.get(mCurrentPosition).getRevertVos().remove(mDeleteRevertPosition);
                mEmptyWrapper.notifyItemChanged(mCurrentPosition);
                if (mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                ToastUtils.showShort(this, "删除成功");
            }

        } else if (result instanceof ArticleInfo) {
            ArticleInfo info = (ArticleInfo) result;
            // The first load stores the share fields, collect state, count and author block, then
            // loads the article URL. A refresh only updates the count, collect icon and follow
            // look.
            switch (mGetArticleType) {
                case FIRST_LOAD_GET:
                    linkUrl = info.getLinkUrl();
                    articleDes = info.getArticleDescribe();
                    imgUrl = info.getArticleListImg();
                    isCollect = info.getIsCollection();
                    title = info.getArticleTitle();
                    commentCounts = info.getCommentCount();
                    mComment_count_tv.setText("所有评论(" + commentCounts + ")");
                    // The badge starts with the full count. The scroll listener later hides or
                    // restores it.
                    mBadge_comment_icon.setBadgeNumber(commentCounts);
                    if (isCollect == 1) {
                        mCollect_iv.setImageResource(R.drawable.icon_collect_select);
                    } else {
                        mCollect_iv.setImageResource(R.drawable.icon_collect_normal);
                    }
                    // The author block is shown only when the article has a media member id.
                    // Without one it keeps its layout visibility and toMemberId stays empty.
                    if (info.getMediaMemberId() != null) {
                        findViewById(R.id.rl_media).setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(info.getMediaHeadImg())
                                .transform(new GlideCircleTransform(this)).placeholder(R.drawable.icon_my_error)
                                .into(mHead_iv);
                        mHeadName_tv.setText(info.getMediaName());
                        toMemberId = info.getMediaMemberId();
                        // Only the followed look is applied here; the unfollowed look is whatever
                        // the layout defines.
                        if (info.getIsAttention() == 1) {
                            mFollow_iv.setBackgroundResource(R.drawable.icon_follow_complete);
                            mFollow_tv.setText("已关注");
                            mFollow_tv.setTextColor(getResources().getColor(R.color.text_color_details));
                            mFollow_ll.setBackgroundResource(R.drawable.shape_alfollow_bg);
                        }
                        // Hides the follow button when the author is the logged-in user. The ids
                        // are compared without regard to case.
                        if (toMemberId.equalsIgnoreCase(UserInfoUtils.id)) {
                            mFollow_ll.setVisibility(View.GONE);
                        }
                    }
                    // The page can only start loading now, because its URL comes from the article
                    // info. onPageFinished later dismisses the loading dialog that setUpView
                    // opened.
                    mWebView.loadUrl(linkUrl);
                    break;
                case PULL_REFRESH_GET:
                    commentCounts = info.getCommentCount();
                    mComment_count_tv.setText("所有评论(" + commentCounts + ")");
                    if (info.getIsCollection() == 1) {
                        mCollect_iv.setImageResource(R.drawable.icon_collect_select);
                    } else {
                        mCollect_iv.setImageResource(R.drawable.icon_collect_normal);
                    }
                    if (info.getIsAttention() == 1) {
                        mFollow_iv.setBackgroundResource(R.drawable.icon_follow_complete);
                        mFollow_tv.setText("已关注");
                        mFollow_tv.setTextColor(getResources().getColor(R.color.text_color_details));
                        mFollow_ll.setBackgroundResource(R.drawable.shape_alfollow_bg);
                    }
                    if (toMemberId.equalsIgnoreCase(UserInfoUtils.id)) {
                        mFollow_ll.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    @Override
    public void prepare() {
        if (isShowDialog) {
            if (mMyLoadingDialog == null) {
                mMyLoadingDialog = new MyLoadingDialog(this);
            }
            mMyLoadingDialog.setLoadingText(loadingText);
            mMyLoadingDialog.show();
        }

    }

    @Override
    public void complete(int tag) {
        isShowDialog = false;
        mCollect_iv.setEnabled(true);
        mFollow_ll.setEnabled(true);
        switch (loadType) {
            case FIRST_LOAD:
                break;
            case PULL_REFRESH:
                break;
            case LOAD_MORE:
                // For load-more, the footer animation is ended 500 ms later through a posted
                // Runnable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTwinklingRefreshLayout.finishLoadmore();
                    }
                }, 500);

                break;
        }
        switch (tag) {
            case 1:
            case 2:
                if (mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                break;
            case 3:
                break;
        }


    }

    @Override
    public void onBackPressed() {
        onNavigationBtnClicked();
    }

    @Override
    protected void setUpView() {
        if (mMyLoadingDialog == null) {
            mMyLoadingDialog = new MyLoadingDialog(this);
        }
        mMyLoadingDialog.setLoadingText("正在加载..");
        mMyLoadingDialog.show();
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        mHead_iv = (ImageView) findViewById(R.id.iv_head);
        mHeadName_tv = (TextView) findViewById(R.id.tv_title);
        mFollow_ll = (LinearLayout) findViewById(R.id.ll_follow);
        mFollow_iv = (ImageView) findViewById(R.id.iv_follow);
        mFollow_tv = (TextView) findViewById(R.id.tv_follow);
        sortView = findViewById(R.id.rl_sort);
        mComment_count_tv = (TextView) findViewById(R.id.tv_all_comment);
        mNoMore_data_tv = (TextView) findViewById(R.id.tv_nomore_content);
        mInfo_wvload_iv = (ImageView) findViewById(R.id.iv_infomation_load);
        mCommentOrArticle_iv = (ImageView) findViewById(R.id.iv_comment_loc);
        View ll_comment_loc = findViewById(R.id.ll_comment_loc);
        // Attaches the badge to the container around the comment-location icon, with small
        // padding, small text, a small offset and no shadow.
        mBadge_comment_icon = new QBadgeView(this).bindTarget(ll_comment_loc);
        mBadge_comment_icon.setBadgePadding(2, true);
        mBadge_comment_icon.setBadgeTextSize(7, true);
        mBadge_comment_icon.setGravityOffset(2, 2, true);
        mBadge_comment_icon.setShowShadow(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_infomation_comment);
        mRecyclerView_allwatch = (RecyclerView) findViewById(R.id.rv_infomation_allwatch);
        mMyScrollView = (MyScrollView) findViewById(R.id.sv_article_details);
        mSort_tv = (TextView) findViewById(R.id.tv_sort_comment);
        mChange_coordinate = findViewById(R.id.change_coordinate);
        mWebView = (WebView) findViewById(R.id.wv_infomation);
        configWebView();
        findViewById(R.id.iv_edit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        if (articleStatus != 1) {
            // INVISIBLE rather than GONE keeps the button's space in the toolbar, so the other
            // icons do not shift.
            findViewById(R.id.iv_share).setVisibility(View.INVISIBLE);
        }
        mCollect_iv = (ImageView) findViewById(R.id.iv_press_good);
        mCollect_iv.setOnClickListener(this);
        mSort_tv.setOnClickListener(this);
        mCommentOrArticle_iv.setOnClickListener(this);
        mHead_iv.setOnClickListener(this);
        mHeadName_tv.setOnClickListener(this);
        mFollow_ll.setOnClickListener(this);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.tr_details_commonet);
        // Limits the header height to 20, since refreshing from the top is disabled anyway.
        mTwinklingRefreshLayout.setMaxHeadHeight(20f);
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mMyScrollView.setOnScrollChangedListener(new MyScrollView.IScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                oldY = oldy;
                int[] location = new int[2];
                mChange_coordinate.getLocationOnScreen(location);
                // Compares the marker's on-screen y, minus 135, with the WebView height. Example:
                // WebView 2000 tall, marker at 2500 gives 2365 > 2000, so the comments are still
                // below and the button offers to jump down with the badge showing the count.
                int scrollY = location[1] - 135;
                if (scrollY > mWebView.getHeight()) {
                    goComment = true;
                    mBadge_comment_icon.setBadgeNumber(commentCounts);
                    mCommentOrArticle_iv.setImageResource(R.drawable.icon_comment_loc);

                } else {
                    // Once the marker has risen to or above that line, the button switches to
                    // "back to article" and the badge number is set to 0.
                    goComment = false;
                    mBadge_comment_icon.setBadgeNumber(0);
                    mCommentOrArticle_iv.setImageResource(R.drawable.icon_article_loc);
                }
            }

        });
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more marks the request as LOAD_MORE so the result is appended, then asks
                // for the page number kept in pageNum.
                loadType = LOAD_MORE;
                loadComment();
            }

        });

    }

    /**
     * JavaScript is enabled because the page calls back into the app through the bridge. Network
     * images are blocked until onPageFinished so the text appears first. Mixed content is allowed
     * only on Lollipop and above, where that setting exists.
     */
    private void configWebView() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setBlockNetworkImage(true);
        mWebView.setWebViewClient(new MyWebViewClinet());
        // Exposes JavaScriptinterface to page scripts under the name "android", so the page can
        // call android.highSearch(value).
        mWebView.addJavascriptInterface(new JavaScriptinterface(), "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    protected void setUpData() {
        mInfoMationPresenter.allwatch(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/allwatch"));
        loadType = FIRST_LOAD;
        mGetArticleType = FIRST_LOAD_GET;
        // The first argument is an MD5 of the request path and query fields. The article id and
        // user id are also passed separately as parameters.
        mInfoMationPresenter.getArticleInfos(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/articlemethod=detail&articleId=" + articleId + "&memberId=" +
                UserInfoUtils.id), articleId, UserInfoUtils.id);
        loadComment();

    }

    //查看评论详情页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REFRESH) {
            if (data != null) {
                boolean isDelete = data.getBooleanExtra("isDeleteThisComment", false);
                // When the child screen deleted the comment, the row is removed and the count and
                // header are lowered.
                if (isDelete) {
                    mComments.remove(mCurrentPosition);
                    commentCounts--;
                    mComment_count_tv.setText("所有评论(" + commentCounts + ")");
                    mEmptyWrapper.notifyDataSetChanged();
                } else {
                    // A reply list returned by the child screen replaces the row's replies; when
                    // none is returned, the current replies are kept.
                    ArrayList<CommentInfo.RevertVosBean> revertVosList = data.getParcelableArrayListExtra("revertVosList");
                    if (revertVosList != null) {
                        mComments.get(mCurrentPosition).setRevertVos(revertVosList);
                    }
                    int praise = data.getIntExtra("praise", mComments.get(mCurrentPosition).getThumbsUpNumber());
                    // If the child screen reports 1 and the row was not yet liked, the like count
                    // rises by one. Example: 4 likes, not liked, praise 1 gives 5 likes and liked.
                    if (praise == 1 && mComments.get(mCurrentPosition).getIsThumbsUp() != 1) { // praised there just now
                        mComments.get(mCurrentPosition).setThumbsUpNumber(mComments.get(mCurrentPosition).getThumbsUpNumber() + 1);
                    }
                    mComments.get(mCurrentPosition).setIsThumbsUp(praise);
                    mEmptyWrapper.notifyItemChanged(mCurrentPosition);
                }
            }
        } else if (resultCode == REFRESH_ALL) {
            // Returns to page 1 with PULL_REFRESH, so the incoming page replaces the list instead
            // of appending to it.
            pageNum = 1;
            pageSize = 20;
            loadType = PULL_REFRESH;
            loadComment();
            // Set after loadComment but before the article request, because only the ArticleInfo
            // response reads it.
            mGetArticleType = PULL_REFRESH_GET;
            mInfoMationPresenter.getArticleInfos(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/articlemethod=detail&articleId=" + articleId + "&memberId=" +
                    UserInfoUtils.id), articleId, UserInfoUtils.id);

        }
    }

    private void loadComment() {
        // Uses the current orderBy, pageSize and pageNum, so callers must set these first. The
        // hashed string joins the path and query with UrlUtils.SECRETKEY, and the same values are
        // also passed one by one as strings.
        mInfoMationPresenter.commentList(MD5Utils.getMD5Str32("/zhixun-app/rest/comment/appcommentmethod=appcomment&articleId=" + articleId + "&orderBy=" + orderBy + "&memberId=" +
                        UserInfoUtils.id + "&pageSize="
                        + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                articleId, UserInfoUtils.id, orderBy + "", pageSize + "", pageNum + "");

    }

    private void setUpAllWatchData() {
        // Builds a fresh adapter each time around the current list. Nested scrolling is off so the
        // list scrolls with the outer MyScrollView.
        mRecyclerView_allwatch.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_allwatch.setHasFixedSize(true);
        mRecyclerView_allwatch.setNestedScrollingEnabled(false);
        CommonAdapter<AllwatchInfo> adapter = new CommonAdapter<AllwatchInfo>(this,
                R.layout.item_allwatch, mAllwatchDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, AllwatchInfo allwatchInfo, int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                viewHolder.setText(R.id.tv_allwatch_source, allwatchInfo.getLabelName());
                viewHolder.setText(R.id.tv_allwatch_title, allwatchInfo.getArticleTitle());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Opens another instance of this screen for the tapped article. No articleStatus
                // extra is passed, so it defaults to 1 and sharing stays visible.
                Intent intent = new Intent(InfoMationDetailsActivity.this, InfoMationDetailsActivity.class);
                intent.putExtra("articleId", mAllwatchDatas.get(i).getArticleId());
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        mRecyclerView_allwatch.setAdapter(adapter);

    }

    //设置评论列表
    private void setUpRecyclerView() {
        // Builds the comment adapter over mComments and wraps it in the empty wrapper. It also
        // sets sort-bar and load-more visibility from whether there are comments yet.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mCommonAdapter = new CommonAdapter<CommentInfo>(this, R.layout.item_infomation_comment, mComments) {
            @Override
            protected void convert(final ViewHolder viewHolder, final CommentInfo commentInfo, final int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                ImageView iv_head = viewHolder.getView(R.id.iv_head);
                Glide.with(InfoMationDetailsActivity.this)
                        .load(commentInfo.getHeadImg())
                        .transform(new GlideCircleTransform(InfoMationDetailsActivity.this)).placeholder(R.drawable.icon_my_error)
                        .into(iv_head);
                viewHolder.setText(R.id.tv_all_comment_name, commentInfo.getNickName());
                viewHolder.setText(R.id.tv_comment_content, commentInfo.getCommentContent());
                viewHolder.setText(R.id.tv_comment_time, TimeUtils.getFitTimeSpanByNow(commentInfo.getCreatDate()));
                // The like count is left blank when zero instead of showing "0".
                if (commentInfo.getThumbsUpNumber() > 0) {
                    viewHolder.setText(R.id.tv_pgood_comment, commentInfo.getThumbsUpNumber() + "");
                } else {
                    viewHolder.setText(R.id.tv_pgood_comment, "");
                }
                if (commentInfo.getIsThumbsUp() == 1) {
                    viewHolder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_press);
                    viewHolder.setTextColor(R.id.tv_pgood_comment, getResources().getColor(R.color.app_primary_color));
                } else {
                    viewHolder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_normal);
                    viewHolder.setTextColor(R.id.tv_pgood_comment, getResources().getColor(R.color.text_color_details));
                }
                // Tapping the like count sends a praise when logged in and not yet liked.
                // Logged-out users go to login with the REFRESH_ALL request code.
                viewHolder.getView(R.id.tv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REFRESH_ALL);
                        } else {
                            if (commentInfo.getIsThumbsUp() != 1) {
                                HashMap<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("fromMemberId", UserInfoUtils.id);
                                paramsMap.put("toMemberId", commentInfo.getMemberId());
                                paramsMap.put("targetId", commentInfo.getCommentId() + "");
                                paramsMap.put("type", "0");
                                String strEntity = RequestUtils.getRequestParams(paramsMap);
                                mInfoMationPresenter.praise(MD5Utils.getMD5Str32("/zhixun-app/rest/api/consultion/praise" + strEntity
                                        + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                // Records the row so the "praise" acknowledgement in requestResult
                                // updates this comment.
                                mCurrentPosition = i;
                            } else {
                                // A comment already liked only gets a toast, and no request is
                                // sent.
                                ToastUtils.showShort(InfoMationDetailsActivity.this, "您已经点过赞了");
                            }
                        }
                    }
                });
                // Tapping the like icon behaves like tapping the count, except that an
                // already-liked comment shows the pop-up praise toast under the count.
                viewHolder.getView(R.id.iv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REFRESH_ALL);
                        } else {
                            if (commentInfo.getIsThumbsUp() != 1) {
                                HashMap<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("fromMemberId", UserInfoUtils.id);
                                paramsMap.put("toMemberId", commentInfo.getMemberId());
                                paramsMap.put("targetId", commentInfo.getCommentId() + "");
                                paramsMap.put("type", "0");
                                String strEntity = RequestUtils.getRequestParams(paramsMap);
                                mInfoMationPresenter.praise(MD5Utils.getMD5Str32("/zhixun-app/rest/api/consultion/praise" + strEntity
                                        + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                mCurrentPosition = i;
                            } else {
                                PraisePopToast praisePopToast = new PraisePopToast(InfoMationDetailsActivity.this);
                                praisePopToast.showAsDropDown(viewHolder.getView(R.id.tv_pgood_comment));
                            }
                        }

                    }
                });
                // The user's own comment offers delete; anyone else's offers report.
                if (commentInfo.getMemberId().equals(UserInfoUtils.id)) {
                    viewHolder.setText(R.id.tv_delete_report, "删除");
                } else {
                    viewHolder.setText(R.id.tv_delete_report, "举报");
                }
                //删除评论 或 举报
                viewHolder.getView(R.id.tv_delete_report).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REFRESH_ALL);
                        } else {
                            if (commentInfo.getMemberId().equals(UserInfoUtils.id)) { //为自己的评论进行置删除操作
                                // Deleting asks for confirmation first. On confirm it flags the
                                // blocking dialog, sends the delete and records the row for the
                                // "deleteComment" result.
                                new MyAlertDialog.Builder(InfoMationDetailsActivity.this).create().
                                        setLeftText("取消").
                                        setRightText("确定").
                                        setMessage("确定删除该评论?").
                                        setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                            @Override
                                            public void cancel(View v) {

                                            }

                                            @Override
                                            public void sure(View v) {
                                                isShowDialog = true;
                                                loadingText = "评论删除中..";
                                                HashMap<String, Object> paramsMap = new HashMap<>();
                                                paramsMap.put("commentId", commentInfo.getCommentId());
                                                String strEntity = RequestUtils.getRequestParams(paramsMap);
                                                mInfoMationPresenter.deleteComment(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/delete" + strEntity
                                                                + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                                        RequestUtils.getRequestBody(strEntity));
                                                mCurrentPosition = i;
                                            }


                                        }).show();


                            } else {
                                // Reporting opens an input dialog; the typed reason is sent as
                                // reportContent with reportType 2 and the keyboard is closed.
                                CommentDialog commentDialog = new CommentDialog(InfoMationDetailsActivity.this, new CommentDialog.ICommentListener() {
                                    @Override
                                    public void send(String commentContent, EditText editText) {
                                        isShowDialog = true;
                                        loadingText = "评论举报中..";
                                        HashMap<String, Object> paramsMap = new HashMap<>();
                                        paramsMap.put("memberId", UserInfoUtils.id);
                                        paramsMap.put("reportedId", commentInfo.getCommentId() + "");
                                        paramsMap.put("reportType", 2);
                                        paramsMap.put("reportContent", commentContent);
                                        String strEntity = RequestUtils.getRequestParams(paramsMap);
                                        mInfoMationPresenter.savereport(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/savereport" + strEntity
                                                        + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                                RequestUtils.getRequestBody(strEntity));
                                        KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                                    }

                                    @Override
                                    public void dissmis(EditText editText) {
                                        KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                                    }
                                }).setHintText("请输入举报原因");
                                commentDialog.show();
                            }
                        }
                    }
                });

                viewHolder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Member type 1 opens the member's trends page; other types open the
                        // comment page with the member's avatar, name and this comment id. The row
                        // index is used as the request code, but onActivityResult reacts only to
                        // result codes.
                        if (commentInfo.getMemberType() == 1) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, MyTrendsActivity.class);
                            intent.putExtra("toMemberId", commentInfo.getMemberId());
                            mCurrentPosition = i;
                            startActivityForResult(intent, mCurrentPosition);
                        } else {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, MyCommentActivity.class);
                            intent.putExtra("tomemberId", commentInfo.getMemberId());
                            intent.putExtra("toUserImg", commentInfo.getHeadImg());
                            intent.putExtra("toUserName", commentInfo.getNickName());
                            intent.putExtra("fromCommentId", commentInfo.getCommentId());
                            mCurrentPosition = i;
                            startActivityForResult(intent, mCurrentPosition);
                        }
                    }
                });

                viewHolder.getView(R.id.tv_all_comment_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentInfo.getMemberType() == 1) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, MyTrendsActivity.class);
                            intent.putExtra("toMemberId", commentInfo.getMemberId());
                            mCurrentPosition = i;
                            startActivityForResult(intent, mCurrentPosition);
                        } else {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, MyCommentActivity.class);
                            intent.putExtra("tomemberId", commentInfo.getMemberId());
                            intent.putExtra("toUserImg", commentInfo.getHeadImg());
                            intent.putExtra("toUserName", commentInfo.getNickName());
                            intent.putExtra("fromCommentId", commentInfo.getCommentId());
                            mCurrentPosition = i;
                            startActivityForResult(intent, mCurrentPosition);
                        }
                    }
                });
                //回复
                viewHolder.getView(R.id.tv_comment_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replying opens an input dialog whose hint names the commenter. Sending
                        // flags the dialog, posts the reply and records the row for the reply
                        // result.
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REFRESH_ALL);
                        } else {
                            CommentDialog commentDialog = new CommentDialog(InfoMationDetailsActivity.this, new CommentDialog.ICommentListener() {
                                @Override
                                public void send(String commentContent, EditText editText) {
                                    isShowDialog = true;
                                    loadingText = "回复发送中..";
                                    HashMap<String, Object> paramsMap = new HashMap<>();
                                    paramsMap.put("memberId", UserInfoUtils.id);
                                    paramsMap.put("commentId", commentInfo.getCommentId() + "");
                                    paramsMap.put("revertContent", commentContent);
                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                    mInfoMationPresenter.saverevert(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/saverevert" + strEntity
                                                    + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                            RequestUtils.getRequestBody(strEntity));
                                    KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                                    mCurrentPosition = i;

                                }

                                @Override
                                public void dissmis(EditText editText) {
                                    KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                                }
                            }).setHintText("回复@" + commentInfo.getNickName());
                            commentDialog.show();
                        }
                    }
                });


                List<CommentInfo.RevertVosBean> revertVos = commentInfo.getRevertVos();
                // Shows a preview of at most two replies. Example: 5 replies show the first two
                // plus the link "查看全部5条回复>"; 1 reply shows only the first line.
                if (revertVos != null && revertVos.size() > 0) {
                    viewHolder.getView(R.id.ll_commenter_comment).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.ll_comment_one).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.ll_comment_two).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_comment_more).setVisibility(View.GONE);
                    TextView content = viewHolder.getView(R.id.tv_comment_content_one);
                    CommentInfo.RevertVosBean revertVosBean1 = revertVos.get(0);
                    viewHolder.setText(R.id.tv_comment_name_one, revertVosBean1.getNickName() + ":");
                    if (revertVosBean1.getPoingNickName() != null) { //设置回复@的样式
                        SpannableString spannableString = new SpannableString("@" + revertVosBean1.getPoingNickName() + " " + revertVosBean1.getRevertContent());
                        // Colours the "@nickname" prefix. The span ends at the nickname length + 1
                        // to include the "@"; for nickname "Li" it covers positions 0 to 3, i.e.
                        // "@Li".
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#116df1")), 0, revertVosBean1.getPoingNickName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.setText(spannableString);
                    } else {
                        content.setText(revertVosBean1.getRevertContent());
                    }
                    if (revertVos.size() > 1) {
                        viewHolder.getView(R.id.ll_comment_two).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.tv_comment_more).setVisibility(View.GONE);
                        TextView content2 = viewHolder.getView(R.id.tv_comment_content_two);
                        CommentInfo.RevertVosBean revertVosBean2 = revertVos.get(1);
                        viewHolder.setText(R.id.tv_comment_name_two, revertVosBean2.getNickName() + ":");
                        if (revertVosBean2.getPoingNickName() != null) {
                            SpannableString spannableString = new SpannableString("@" + revertVosBean2.getPoingNickName() + " " + revertVosBean2.getRevertContent());
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#116df1")), 0, revertVosBean2.getPoingNickName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            content2.setText(spannableString);
                        } else {
                            content2.setText(revertVosBean2.getRevertContent());
                        }
                        if (revertVos.size() > 2) {
                            viewHolder.getView(R.id.tv_comment_more).setVisibility(View.VISIBLE);
                            viewHolder.setText(R.id.tv_comment_more, "查看全部" + revertVos.size() + "条回复>");
                        }
                    }
                } else {
                    viewHolder.getView(R.id.ll_commenter_comment).setVisibility(View.GONE);
                }
                //查看更多回复
                viewHolder.getView(R.id.tv_comment_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REFRESH_ALL);
                        } else {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, MoreCommentActivity.class);
                            intent.putExtra("commentInfo", commentInfo);
                            startActivityForResult(intent, mCurrentPosition);
                            mCurrentPosition = i;
                        }
                    }
                });

                //删除回复或回复回复
                viewHolder.getView(R.id.ll_comment_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REFRESH_ALL);
                        } else {
                            // If the first previewed reply is the user's own, tapping it offers
                            // deletion with mDeleteRevertPosition 0. Otherwise it opens a reply to
                            // it, with pointMemberId set to that reply's author.
                            if (commentInfo.getRevertVos().get(0).getMemberId().equalsIgnoreCase(UserInfoUtils.id)) {
                                new MyAlertDialog.Builder(InfoMationDetailsActivity.this).create().setLeftText("取消").
                                        setRightText("确定").
                                        setMessage("您确定删除此条回复吗?").
                                        setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                            @Override
                                            public void cancel(View v) {

                                            }

                                            @Override
                                            public void sure(View v) {
                                                loadingText = "回复删除中..";
                                                isShowDialog = true;
                                                HashMap<String, Object> paramsMap = new HashMap<>();
                                                paramsMap.put("revertId", commentInfo.getRevertVos().get(0).getRevertId());
                                                String strEntity = RequestUtils.getRequestParams(paramsMap);
                                                mInfoMationPresenter.deleteRevert(MD5Utils.getMD5Str32("/zhixun-app/rest/api/revert/delete" + strEntity
                                                                + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                                        RequestUtils.getRequestBody(strEntity));
                                                mCurrentPosition = i;
                                                mDeleteRevertPosition = 0;
                                            }


                                        }).show();

                            } else {
                                CommentDialog commentDialog = new CommentDialog(InfoMationDetailsActivity.this, new CommentDialog.ICommentListener() {
                                    @Override
                                    public void send(String commentContent, EditText editText) {
                                        isShowDialog = true;
                                        loadingText = "回复发送中..";
                                        HashMap<String, Object> paramsMap = new HashMap<>();
                                        paramsMap.put("memberId", UserInfoUtils.id);
                                        paramsMap.put("commentId", commentInfo.getRevertVos().get(0).getCommentId() + "");
                                        paramsMap.put("pointMemberId", commentInfo.getRevertVos().get(0).getMemberId());
                                        paramsMap.put("revertContent", commentContent);
                                        String strEntity = RequestUtils.getRequestParams(paramsMap);
                                        mInfoMationPresenter.saverevert(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/saverevert" + strEntity
                                                        + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                                RequestUtils.getRequestBody(strEntity));
                                        KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                                        mCurrentPosition = i;

                                    }

                                    @Override
                                    public void dissmis(EditText editText) {
                                        KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                                    }
                                }).setHintText("回复@" + commentInfo.getRevertVos().get(0).getNickName());
                                commentDialog.show();
                            }
                        }
                    }
                });

                viewHolder.getView(R.id.ll_comment_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REFRESH_ALL);
                        } else {
                            // Same as the first preview line, but for the second reply: a delete
                            // targets index 1 and a reply addresses the second reply's author.
                            if (commentInfo.getRevertVos().get(1).getMemberId().equalsIgnoreCase(UserInfoUtils.id)) {
                                new MyAlertDialog.Builder(InfoMationDetailsActivity.this).create().setLeftText("取消").
                                        setRightText("确定").
                                        setMessage("您确定删除此条回复吗?").
                                        setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                            @Override
                                            public void cancel(View v) {

                                            }

                                            @Override
                                            public void sure(View v) {
                                                loadingText = "评论删除中..";
                                                HashMap<String, Object> paramsMap = new HashMap<>();
                                                paramsMap.put("revertId", commentInfo.getRevertVos().get(1).getRevertId());
                                                String strEntity = RequestUtils.getRequestParams(paramsMap);
                                                mInfoMationPresenter.deleteRevert(MD5Utils.getMD5Str32("/zhixun-app/rest/api/revert/delete" + strEntity
                                                                + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                                        RequestUtils.getRequestBody(strEntity));
                                                mCurrentPosition = i;
                                                mDeleteRevertPosition = 1;
                                            }


                                        }).show();

                            } else {
                                CommentDialog commentDialog = new CommentDialog(InfoMationDetailsActivity.this, new CommentDialog.ICommentListener() {
                                    @Override
                                    public void send(String commentContent, EditText editText) {
                                        isShowDialog = true;
                                        loadingText = "回复发送中..";
                                        HashMap<String, Object> paramsMap = new HashMap<>();
                                        paramsMap.put("memberId", UserInfoUtils.id);
                                        paramsMap.put("commentId", commentInfo.getRevertVos().get(1).getCommentId() + "");
                                        paramsMap.put("pointMemberId", commentInfo.getRevertVos().get(1).getMemberId());
                                        paramsMap.put("revertContent", commentContent);
                                        String strEntity = RequestUtils.getRequestParams(paramsMap);
                                        mInfoMationPresenter.saverevert(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/saverevert" + strEntity
                                                        + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                                RequestUtils.getRequestBody(strEntity));
                                        KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                                        mCurrentPosition = i;

                                    }

                                    @Override
                                    public void dissmis(EditText editText) {
                                        KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                                    }
                                }).setHintText("回复@" + commentInfo.getRevertVos().get(1).getNickName());
                                commentDialog.show();
                            }

                        }
                    }
                });

                viewHolder.getView(R.id.tv_comment_name_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a reply author's name opens that member's page, picked by
                        // member type as for comment authors, and passes the parent comment id.
                        if (commentInfo.getRevertVos().get(0).getMemberType() == 1) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, MyTrendsActivity.class);
                            intent.putExtra("toMemberId", commentInfo.getRevertVos().get(0).getMemberId());
                            mCurrentPosition = i;
                            startActivityForResult(intent, mCurrentPosition);
                        } else {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, MyCommentActivity.class);
                            intent.putExtra("tomemberId", commentInfo.getRevertVos().get(0).getMemberId());
                            intent.putExtra("toUserImg", commentInfo.getRevertVos().get(0).getHeadImg());
                            intent.putExtra("toUserName", commentInfo.getRevertVos().get(0).getNickName());
                            intent.putExtra("fromCommentId", commentInfo.getCommentId());
                            mCurrentPosition = i;
                            startActivityForResult(intent, mCurrentPosition);
                        }
                    }
                });

                viewHolder.getView(R.id.tv_comment_name_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentInfo.getRevertVos().get(1).getMemberType() == 1) {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, MyTrendsActivity.class);
                            intent.putExtra("toMemberId", commentInfo.getRevertVos().get(1).getMemberId());
                            mCurrentPosition = i;
                            startActivityForResult(intent, mCurrentPosition);
                        } else {
                            Intent intent = new Intent(InfoMationDetailsActivity.this, MyCommentActivity.class);
                            intent.putExtra("tomemberId", commentInfo.getRevertVos().get(1).getMemberId());
                            intent.putExtra("toUserImg", commentInfo.getRevertVos().get(1).getHeadImg());
                            intent.putExtra("toUserName", commentInfo.getRevertVos().get(1).getNickName());
                            intent.putExtra("fromCommentId", commentInfo.getCommentId());
                            mCurrentPosition = i;
                            startActivityForResult(intent, mCurrentPosition);
                        }
                    }
                });
            }


            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

            }
        };
        // With no comments, load-more is off and the sort bar is hidden. Otherwise the sort bar
        // shows and the load-more footer view is installed. The tag-1 handler then sets load-more
        // again from the page size.
        if (mComments.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
            sortView.setVisibility(View.GONE);
        } else {
            sortView.setVisibility(View.VISIBLE);
            mTwinklingRefreshLayout.setEnableLoadmore(true);
            mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));

        }
        setUpEmptyAdapter();
    }

    private void setUpEmptyAdapter() {
        // The wrapper shows the no-data view whenever the inner adapter has no rows. The view gets
        // MATCH_PARENT params explicitly because it is inflated without a parent.
        mEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        mEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mEmptyWrapper);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInfoMationPresenter != null) {
            mInfoMationPresenter.detachView();
        }
        root_layout.removeView(mWebView);
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.clearCache(true);
            mWebView.clearFormData();
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        if (mMyLoadingDialog != null && mMyLoadingDialog.isShowing()) {
            mMyLoadingDialog.dismiss();
        }
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onNavigationBtnClicked();
                break;
            case R.id.iv_comment_loc:
                // Jumping down scrolls to oldY + the marker's screen y − 132. Example: oldY 300
                // with the marker at 2400 scrolls to 2568. Afterwards the button offers the way
                // back and the badge is set to 0.
                if (goComment) {
                    int[] location = new int[2];
                    mChange_coordinate.getLocationOnScreen(location);
                    int scrollY = location[1];
                    mMyScrollView.smoothScrollTo(0, oldY + scrollY - 132);
                    goComment = false;
                    mBadge_comment_icon.setBadgeNumber(0);


                } else {
                    mMyScrollView.smoothScrollTo(0, 0);
                    goComment = true;
                }
                break;
            case R.id.iv_edit: //点击发表评论
                if (!UserInfoUtils.isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REFRESH_ALL);
                } else {
                    // Posting a comment flags the blocking dialog and sends the article id with
                    // the text. The new comment arrives as a CommentInfo in requestResult.
                    CommentDialog commentDialog = new CommentDialog(this, new CommentDialog.ICommentListener() {
                        @Override
                        public void send(String commentContent, final EditText editText) {
                            isShowDialog = true;
                            loadingText = "评论发送中..";
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("memberId", UserInfoUtils.id);
                            paramsMap.put("articleId", articleId);
                            paramsMap.put("commentContent", commentContent);
                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                            mInfoMationPresenter.savecomment(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/savecomment" + strEntity
                                    + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                            KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                        }

                        @Override
                        public void dissmis(EditText editText) {
                            KeyBoardUtils.closeKeybord(editText, InfoMationDetailsActivity.this);
                        }
                    });
                    commentDialog.show();
                }
                break;
            case R.id.iv_head:
            case R.id.tv_title:
                // Opens the author's trends page only when the article has an author.
                if (!TextUtils.isEmpty(toMemberId)) {
                    Intent intent = new Intent(this, MyTrendsActivity.class);
                    intent.putExtra("toMemberId", toMemberId);
                    startActivity(intent);
                }
                break;
            case R.id.iv_press_good:
                if (!UserInfoUtils.isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REFRESH_ALL);
                } else {
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("memberId", UserInfoUtils.id);
                    paramsMap.put("articleId", articleId);
                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                    mInfoMationPresenter.clickCollect(MD5Utils.getMD5Str32("/zhixun-app/rest/api/collection/clickcollection" + strEntity
                            + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                    // The button stays disabled until complete runs, so repeated taps cannot send
                    // overlapping toggle requests.
                    mCollect_iv.setEnabled(false);
                }
                break;
            case R.id.iv_share:
                // The share handler, listener and dialog are created once and then reused. The
                // listener takes the title, description and image captured from the first article
                // load.
                if (mWbShareHandler == null) {
                    mWbShareHandler = new WbShareHandler(this);
                }
                if (mShareOnclickListener == null) {
                    mShareOnclickListener = new ShareOnclickListener(this);
                    mShareOnclickListener.setTitle(title)
                            .setDescription(articleDes)
                            .setimgUrl(imgUrl)
                            .setUrl(UrlUtils.BASE_URL + "zhixun-app/infoDetails.html?" + "listId=" + articleId + "&type=share")
                            .setWbShareHandler(mWbShareHandler)
                            .setmIShareChanneListener(new ShareOnclickListener.IShareChanneListener() {
                                @Override
                                public void shareChanne(int shareChanne) {
                                    // Reports the chosen share channel back to the server for this
                                    // article.
                                    HashMap<String, Object> paramsMap = new HashMap<>();
                                    paramsMap.put("memberId", UserInfoUtils.id);
                                    paramsMap.put("articleId", articleId);
                                    paramsMap.put("shareChannel", shareChanne);
                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                    mInfoMationPresenter.saveShare(MD5Utils.getMD5Str32("/zhixun-app/rest/comment/saveshare" + strEntity
                                            + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                }
                            });
                }
                if (mShareDialog == null) {
                    mShareDialog = new ShareDialog(this, mShareOnclickListener);
                }
                mShareDialog.show();
                break;
            case R.id.ll_follow:
                if (!UserInfoUtils.isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REFRESH_ALL);
                } else {
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("fromMemberId", UserInfoUtils.id);
                    paramsMap.put("toMemberId", toMemberId);
                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                    mInfoMationPresenter.clickFollowUser(MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/clickattention" + strEntity
                            + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                    // Disabled until complete re-enables it, matching the collect button.
                    mFollow_ll.setEnabled(false);
                }

                break;
            case R.id.tv_sort_comment:
                if (mCommentSortPopWindow == null) {
                    // The sort popup is created once. Choosing an order sets orderBy and the
                    // label, then reloads page 1 as a refresh and re-requests the article state.
                    mCommentSortPopWindow = new CommentSortPopWindow(this, new CommentSortPopWindow.ISelectListener() {
                        @Override
                        public void select(int selectId) {
                            orderBy = selectId;
                            switch (selectId) {
                                case 0:
                                    mSort_tv.setText("按时间倒序");

                                    break;
                                case 1:
                                    mSort_tv.setText("按时间正序");

                                    break;
                                case 2:
                                    mSort_tv.setText("按点赞排序");

                                    break;
                            }
                            pageNum = 1;
                            pageSize = 20;
                            loadType = PULL_REFRESH;
                            loadComment();
                            mGetArticleType = PULL_REFRESH_GET;
                            mInfoMationPresenter.getArticleInfos(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/articlemethod=detail&articleId=" + articleId + "&memberId=" +
                                    UserInfoUtils.id), articleId, UserInfoUtils.id);
                        }
                    });

                }
                // Tells the popup the current order before showing it, so it can mark the active
                // option.
                mCommentSortPopWindow.setmOrderBy(orderBy);
                mCommentSortPopWindow.showAsDropDown(mSort_tv);
                break;


        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo client returns its share result in a new intent. The handler passes it to the
        // onWbShare callbacks below, and only exists once sharing has been opened.
        super.onNewIntent(intent);
        // 接收微博客户端返回的数据
        if (mWbShareHandler != null) {
            mWbShareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showShort(this, getString(R.string.share_success));
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showShort(this, getString(R.string.share_cancel));
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showShort(this, getString(R.string.share_failed));
    }


    /**
     * Keeps link navigation inside the WebView: it loads every requested URL itself and returns
     * true so no other app handles it.
     */
    public class MyWebViewClinet extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
            if (mInfo_wvload_iv != null) {
                mInfo_wvload_iv.setVisibility(View.GONE);
            }
            if (mMyLoadingDialog != null && mMyLoadingDialog.isShowing() && !isFinishing()) {
                mMyLoadingDialog.dismiss();
            }
            mWebSettings.setBlockNetworkImage(false);
            super.onPageFinished(view, url);
        }
    }

    /**
     * Bridge object exposed to page scripts. highSearch opens the keyword search screen with the
     * value the page passes in.
     */
    class JavaScriptinterface {
        @JavascriptInterface
        public void highSearch(String value) {
            Intent intent = new Intent(InfoMationDetailsActivity.this, SearchKeyWordActivity.class);
            intent.putExtra("keyWord", value);
            startActivity(intent);
        }
    }
}
