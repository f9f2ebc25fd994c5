/*
 * Shows the comments posted by another member, whose id, name and avatar arrive as intent extras,
 * together with a follow button for that member. setUpView wires the widgets. setUpData asks the
 * presenter for the follow state and the first page of comments. The presenter answers through the
 * two requestResult overloads and brackets requests with prepare and complete. loadType decides
 * whether a list result rebuilds the adapter or appends to it. Praise and delete acknowledgments
 * act on the row at mCurrentPosition, and touching the comment named by fromCommentId makes the
 * back path return a result.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.CommentInfo;
import com.norbelix.zhixun.entity.MyTrendsInfo;
import com.norbelix.zhixun.recyclerview.DividerItemDecoration;
import com.norbelix.zhixun.ui.contract.InfomationContract;
import com.norbelix.zhixun.ui.presenter.InfoMationPresenter;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.ui.widget.PraisePopToast;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommentActivity extends BaseActivity implements InfomationContract.View {

    /**
     * Paging only: pull-to-refresh is switched off in setUpView, so this layout just drives
     * load-more.
     */
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private InfoMationPresenter mInfoMationPresenter;
    private ArrayList<CommentInfo> mDatas = new ArrayList<>();
    private CommonAdapter mCommonAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Adapter index of the row whose praise or delete was last sent; the String branch of
     * requestResult reads it to find the row to update or remove.
     */
    private int mCurrentPosition = 0;//当前点的第几条评论
    private MyLoadingDialog mMyLoadingDialog;

    private ImageView mHead_iv;
    private TextView mHead_tv;
    /**
     * Filled from the intent in attachView; getStringExtra yields null when the extra is absent,
     * and setUpView calls equalsIgnoreCase on it, so callers must supply it.
     */
    private String tomemberId = "";
    private String toUserName = "";
    private String toUserImg = "";
    private TextView mTitle_tv;

    private LinearLayout ll_follow;
    private ImageView iv_follow;
    private TextView tv_follow;

    /**
     * Id of the comment the caller opened this screen from, 0 if the extra is missing; a praise or
     * delete on this id sets isRefresh so the change is reported back.
     */
    private int fromCommentId = 0;//该条评论id
    private boolean isDeleteFromComment = false;//该条评论是否被删除
    /**
     * Returned as the "praise" extra; it is only ever set to 1, and only when fromCommentId is
     * liked here.
     */
    private int mIsThumbsUp = 0;//该条评论点赞
    private RecyclerView mRecyclerView;

    /**
     * pageNum is 1-based and advances only after a full page, e.g. a page of 20 moves it from 1 to
     * 2 while a page of 12 leaves it and disables load-more.
     */
    private int pageSize = 20;
    private int pageNum = 1;
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    private static final int LOAD_WAIT = 3;
    /**
     * FIRST_LOAD replaces the list and builds the adapter; LOAD_MORE appends. After the first page
     * it becomes LOAD_WAIT, so complete() calls for other requests leave the loading layout and
     * footer alone.
     */
    private int loadType = FIRST_LOAD;
    /**
     * Text for the progress dialog shown by prepare(); the delete confirmation overwrites it just
     * before sending its request.
     */
    private String loadingText = "评论举报中..";
    /**
     * Set only by the delete confirmation; prepare() shows the dialog only while it is true and
     * complete() clears it, so other requests show no dialog.
     */
    private boolean isShowDialog = false;
    /**
     * Gates whether onNavigationBtnClicked sets a result for the caller.
     */
    private boolean isRefresh = false;
    private LoadingLayout mLoadingLayout;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_mycomment, R.string.app_name, 2);
    }

    @Override
    protected void setUpStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.app_primary_color)
                .init();
    }

    @Override
    protected void attachView() {
        mInfoMationPresenter = new InfoMationPresenter();
        mInfoMationPresenter.attachView(this);
        // These extras feed the request strings and headers built in setUpData, loadData and
        // clickEvent.
        tomemberId = getIntent().getStringExtra("tomemberId");
        toUserImg = getIntent().getStringExtra("toUserImg");
        toUserName = getIntent().getStringExtra("toUserName");
        fromCommentId = getIntent().getIntExtra("fromCommentId", 0);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // Tag 3 is the answer to the follow toggle sent from clickEvent; tag 4 is the member-info
        // answer requested in setUpData and onActivityResult.
        switch (tag) {
            case 3:
                // 我关注别人或者取消关注别人
                int status = (int) result;
                // Status 0 styles the button as not followed; 1 falls through to 2, so both show
                // the followed style.
                switch (status) {
                    case 0:
                        // 由关注变成未关注
                        ll_follow.setBackgroundResource(R.drawable.shape_alfollowtrends_bg);
                        iv_follow.setBackgroundResource(R.drawable.icon_follow_add);
                        tv_follow.setText("关注");
                        tv_follow.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        // 未关注变成关注
                    case 2:
                        // 互相关注
                        ll_follow.setBackgroundResource(R.drawable.shape_alfollowtrends_afive_bg);
                        iv_follow.setBackgroundResource(R.drawable.icon_alfollow_white);
                        tv_follow.setTextColor(getResources().getColor(R.color.folow_gray_white));
                        tv_follow.setText("已关注");
                        break;
                }
                break;
            case 4:
                //返回数据看是否关注
                MyTrendsInfo info = (MyTrendsInfo) result;
                // Only an attention value of 1 restyles the button; any other value leaves it as
                // it is.
                if (info.getIsAttention() == 1) {
                    ll_follow.setBackgroundResource(R.drawable.shape_alfollowtrends_afive_bg);
                    iv_follow.setBackgroundResource(R.drawable.icon_alfollow_white);
                    tv_follow.setTextColor(getResources().getColor(R.color.folow_gray_white));
                    tv_follow.setText("已关注");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestResult(Object result) {
        // Results are told apart by runtime type: a List is a page of comments, a String is an
        // acknowledgment, and an ArticleInfo is an article detail.
        if (result instanceof List) {
            List<CommentInfo> resultDatas = (List<CommentInfo>) result;
            switch (loadType) {
                // mDatas is filled before setUpRecyclerView, because the adapter wraps this list
                // and setUpRecyclerView enables load-more from its size.
                case FIRST_LOAD:
                    mDatas.clear();
                    mDatas.addAll(resultDatas);
                    setUpRecyclerView();
                    mLoadingLayout.setStatus(0);
                    loadType = LOAD_WAIT;
                    break;
                case LOAD_MORE:
                    // The RecyclerView holds mEmptyWrapper, so it is the one notified, not the
                    // inner adapter.
                    mDatas.addAll(resultDatas);
                    mEmptyWrapper.notifyDataSetChanged();
                    break;
            }
            // Runs after the switch on purpose: on the first load setUpRecyclerView may enable
            // load-more, and a short page then turns it off again.
            if (resultDatas.size() < pageSize) {
                mTwinklingRefreshLayout.setEnableLoadmore(false);
            } else {
                pageNum++;
            }
        } else if (result instanceof String) {
            String content = (String) result;
            // Acknowledgments are matched by substring in this order, so a string containing
            // several keys is handled by the first that matches.
            if (content.contains("praise")) {
                //点赞
                mDatas.get(mCurrentPosition).setIsThumbsUp(1);
                mDatas.get(mCurrentPosition).setThumbsUpNumber(mDatas.get(mCurrentPosition).getThumbsUpNumber() + 1);
                mEmptyWrapper.notifyItemChanged(mCurrentPosition);
                if (fromCommentId == mDatas.get(mCurrentPosition).getCommentId()) {
                    isRefresh = true;
                    mIsThumbsUp = 1;
                }
                ToastUtils.showShort(this, "点赞成功");
            } else if (content.contains("report")) {
                //举报
                if (mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                ToastUtils.showShort(this, "举报成功");
            } else if (content.contains("deleteComment")) {
                //删除此条评论
                if (fromCommentId == mDatas.get(mCurrentPosition).getCommentId()) {
                    isRefresh = true;
                    isDeleteFromComment = true;
                }
                mDatas.remove(mCurrentPosition);
                // When the last row goes, a full refresh lets EmptyWrapper swap in the no-data
                // view. Otherwise the following rows are rebound so their click listeners capture
                // new indices, e.g. removing index 2 of 5 leaves 4 and rebinds indices 2 and 3.
                if (mDatas.isEmpty()) {
                    mEmptyWrapper.notifyDataSetChanged();
                } else {
                    mEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                    mEmptyWrapper.notifyItemRangeChanged(mCurrentPosition, mDatas.size() - mCurrentPosition);
                }
                if (mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                ToastUtils.showShort(this, "删除成功");
            }
        } else if (result instanceof ArticleInfo) {
            // Answer to the article tap in the row click listener; opens the detail screen for
            // that article id.
            ArticleInfo info = (ArticleInfo) result;
            Intent intent = new Intent(this, InfoMationDetailsActivity.class);
            intent.putExtra("articleId", info.getId());
            startActivity(intent);
        }
    }

    @Override
    public void prepare() {
        // The dialog is created once and reused; its text is reapplied on each show because
        // loadingText can change.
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
        // Cleared here so the next request shows no dialog unless a caller sets the flag again.
        isShowDialog = false;
        // Only the first page maps the completion tag to a LoadingLayout status; a load-more only
        // stops the footer animation.
        switch (loadType) {
            case FIRST_LOAD:
                switch (tag) {
                    case 1:
                        mLoadingLayout.setStatus(3);
                        break;
                    case 2:
                        mLoadingLayout.setStatus(2);
                        break;
                    case 3:
                        mLoadingLayout.setStatus(0);
                        break;
                    default:
                        break;
                }
                break;
            case LOAD_MORE:
                mTwinklingRefreshLayout.finishLoadmore();
                break;
            default:
                break;
        }
        // Tags 1 and 2 also dismiss any progress dialog; the delete branch of requestResult
        // dismisses it itself on success.
        switch (tag) {
            case 1:
            case 2:
                if (mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the same path as the back icon, so the result below is set
        // either way.
        onNavigationBtnClicked();
    }

    @Override
    protected void onNavigationBtnClicked() {
        Intent intent = new Intent();
        // Result code 200 is set only after a praise or delete on fromCommentId; otherwise no
        // result is set here.
        if (isRefresh) {
            intent.putExtra("praise", mIsThumbsUp);
            intent.putExtra("isDeleteThisComment", isDeleteFromComment);
            setResult(200, intent);
        }
        super.onNavigationBtnClicked();
    }

    @Override
    protected void setUpView() {
        ll_follow = (LinearLayout) findViewById(R.id.ll_follow);
        iv_follow = (ImageView) findViewById(R.id.iv_follow);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        mHead_iv = (ImageView) findViewById(R.id.iv_head);
        mHead_tv = (TextView) findViewById(R.id.tv_name);
        mTitle_tv = (TextView) findViewById(R.id.tv_comment_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.mycomment_rv);
        findViewById(R.id.iv_mycomment_back).setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        // 第一次进入页面的时候显示加载进度条
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_mycomment);
        // Status 4 is the loading state named in the comment above; reload shows it again and
        // reruns setUpData, which resets loadType to FIRST_LOAD and refetches the follow state.
        mLoadingLayout.setStatus(4);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadingLayout.setStatus(4);
                MyCommentActivity.this.setUpData();
            }
        });
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.trefresh_mycomment);
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Must be set before loadData so the list result is appended rather than
                // rebuilding the adapter.
                loadType = LOAD_MORE;
                MyCommentActivity.this.loadData();
            }
        });
        // Hides the follow button when the member shown is the logged-in user; the comparison
        // ignores case.
        if (tomemberId.equalsIgnoreCase(UserInfoUtils.id)) {
            ll_follow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 202 from any started activity re-queries the follow state, which comes
        // back as tag 4.
        if (resultCode == 202) {
            // Signature is the 32-character MD5 of the path and query followed by the key
            // constant, built exactly as in setUpData.
            mInfoMationPresenter.myTrendsInfo(
                    MD5Utils.getMD5Str32("/zhixun-app/rest/memberattention/memberInfo?currentMemberId=" + UserInfoUtils.id + "&toMemberId=" + tomemberId + UrlUtils.SECRETKEY),
                    UserInfoUtils.id, tomemberId);
        }
    }

    /**
     * Called from the FIRST_LOAD branch of requestResult; it builds a new adapter over mDatas and
     * a new EmptyWrapper on each call.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter binds mDatas itself, so later changes to mDatas need only notify calls on
        // the wrapper.
        mCommonAdapter = new CommonAdapter<CommentInfo>(this, R.layout.item_mycomment, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, CommentInfo commentInfo, int i) {
                // Scales the inflated row with AutoUtils before binding.
                AutoUtils.autoSize(viewHolder.getConvertView());
                ImageView iv_head = viewHolder.getView(R.id.iv_head);
                Glide.with(MyCommentActivity.this)
                        .load(commentInfo.getHeadImg())
                        .transform(new GlideCircleTransform(MyCommentActivity.this))
                        .placeholder(R.drawable.icon_my_error)
                        .into(iv_head);
                viewHolder.setText(R.id.tv_all_comment_name, commentInfo.getNickName());
                viewHolder.setText(R.id.tv_comment_content, commentInfo.getCommentContent());
                // A null article title disables the article area, so tapping it sends no detail
                // request, and shows a placeholder text instead.
                if (commentInfo.getArticleTitle() != null) {
                    viewHolder.getView(R.id.ll_comment).setEnabled(true);
                    viewHolder.setText(R.id.tv_article_content, commentInfo.getArticleTitle());
                } else {
                    viewHolder.getView(R.id.ll_comment).setEnabled(false);
                    viewHolder.setText(R.id.tv_article_content, "文章不存在或已删除");
                }
                viewHolder.setText(R.id.tv_comment_time, TimeUtils.getFitTimeSpanByNow(commentInfo.getCreatDate()));
                // A count of zero shows blank text rather than "0".
                if (commentInfo.getThumbsUpNumber() > 0) {
                    viewHolder.setText(R.id.tv_pgood_comment, "" + commentInfo.getThumbsUpNumber());
                } else {
                    viewHolder.setText(R.id.tv_pgood_comment, "");
                }
                // A liked comment gets the pressed icon and the primary colour; any other value
                // gets the normal icon.
                if (commentInfo.getIsThumbsUp() == 1) {
                    viewHolder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_press);
                    viewHolder.setTextColor(R.id.tv_pgood_comment, MyCommentActivity.this.getResources().getColor(R.color.app_primary_color));
                } else {
                    viewHolder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_normal);
                    viewHolder.setTextColor(R.id.tv_pgood_comment, MyCommentActivity.this.getResources().getColor(R.color.text_color_details));
                }
                // Requests the article detail; the ArticleInfo branch of requestResult then opens
                // the detail screen. This signature has no key constant or timestamp.
                viewHolder.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击文章跳转到文章详情
                        mInfoMationPresenter.getArticleInfos(
                                MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/articlemethod=detail&articleId=" + commentInfo.getArticleId() + "&memberId=" + UserInfoUtils.id),
                                commentInfo.getArticleId(), UserInfoUtils.id
                        );
                    }
                });
                // Logged out opens login with request code 1. An already liked comment only shows
                // a popup and sends nothing. Otherwise it sends a praise of type "0" whose
                // signature covers the body, key constant and timestamp, then records the row
                // index.
                viewHolder.getView(R.id.tv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(MyCommentActivity.this, LoginActivity.class);
                            MyCommentActivity.this.startActivityForResult(intent, 1);
                            return;
                        }
                        if (commentInfo.getIsThumbsUp() == 1) {
                            PraisePopToast mPraisePopToast = new PraisePopToast(MyCommentActivity.this);
                            mPraisePopToast.showAsDropDown(viewHolder.getView(R.id.tv_pgood_comment));
                        } else {
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("fromMemberId", UserInfoUtils.id);
                            paramsMap.put("toMemberId", commentInfo.getMemberId());
                            paramsMap.put("targetId", commentInfo.getCommentId() + "");
                            paramsMap.put("type", "0");
                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                            mInfoMationPresenter.praise(
                                    MD5Utils.getMD5Str32("/zhixun-app/rest/api/consultion/praise" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                    RequestUtils.getRequestBody(strEntity)
                            );
                            mCurrentPosition = i;
                        }
                    }
                });
                // Same handler as the count text, so tapping the icon or the number behaves
                // identically.
                viewHolder.getView(R.id.iv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(MyCommentActivity.this, LoginActivity.class);
                            MyCommentActivity.this.startActivityForResult(intent, 1);
                            return;
                        }
                        if (commentInfo.getIsThumbsUp() == 1) {
                            PraisePopToast mPraisePopToast = new PraisePopToast(MyCommentActivity.this);
                            mPraisePopToast.showAsDropDown(viewHolder.getView(R.id.tv_pgood_comment));
                        } else {
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("fromMemberId", UserInfoUtils.id);
                            paramsMap.put("toMemberId", commentInfo.getMemberId());
                            paramsMap.put("targetId", commentInfo.getCommentId() + "");
                            paramsMap.put("type", "0");
                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                            mInfoMationPresenter.praise(
                                    MD5Utils.getMD5Str32("/zhixun-app/rest/api/consultion/praise" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                    RequestUtils.getRequestBody(strEntity)
                            );
                            mCurrentPosition = i;
                        }
                    }
                });
                // Only the user's own comments show the delete label; others show blank text, and
                // the click handler checks ownership again, so a tap there does nothing.
                if (commentInfo.getMemberId().equals(UserInfoUtils.id)) {
                    viewHolder.setText(R.id.tv_delete_report, "删除");
                } else {
                    viewHolder.setText(R.id.tv_delete_report, "");
                }
                viewHolder.getView(R.id.tv_delete_report).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(MyCommentActivity.this, LoginActivity.class);
                            MyCommentActivity.this.startActivityForResult(intent, 1);
                            return;
                        }
                        if (commentInfo.getMemberId().equals(UserInfoUtils.id)) {
                            // Nothing is sent until the user confirms; cancel does nothing.
                            new MyAlertDialog.Builder(MyCommentActivity.this).create().setLeftText("取消").setRightText("确定").setMessage("确定删除该评论?").setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                @Override
                                public void cancel(View v) {
                                }

                                @Override
                                public void sure(View v) {
                                    // Both are set before the request so prepare() shows the
                                    // dialog with the deleting text.
                                    isShowDialog = true;
                                    loadingText = "评论删除中..";
                                    HashMap<String, Object> paramsMap = new HashMap<>();
                                    // The comment id goes in as an int here, while the praise body
                                    // stringifies it as targetId.
                                    paramsMap.put("commentId", commentInfo.getCommentId());
                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                    mInfoMationPresenter.deleteComment(
                                            MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/delete" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                            RequestUtils.getRequestBody(strEntity)
                                    );
                                    mCurrentPosition = i;
                                }
                            }).show();
                        }
                    }
                });
            }
        };
        // An empty first page turns load-more off; otherwise it is turned on with a LoadMoreView
        // footer.
        if (mDatas.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
            mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        }
        // EmptyWrapper shows the view set below while mDatas is empty and the comment rows
        // otherwise.
        mEmptyWrapper = new EmptyWrapper(mCommonAdapter);
        // 创建没有数据时需要填充的布局
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_mytrends_nodata);
        text.setText("暂无动态");
        // 将布局的宽高赋值和RecyclerView一样
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    protected void setUpData() {
        // The follow state comes back through requestResult with tag 4 and sets the button style.
        mInfoMationPresenter.myTrendsInfo(
                MD5Utils.getMD5Str32("/zhixun-app/rest/memberattention/memberInfo?currentMemberId=" + UserInfoUtils.id + "&toMemberId=" + tomemberId + UrlUtils.SECRETKEY),
                UserInfoUtils.id, tomemberId);

        Glide.with(this)
                .load(toUserImg)
                .transform(new GlideCircleTransform(this))
                .placeholder(R.drawable.icon_my_error)
                .into(mHead_iv);
        mHead_tv.setText(toUserName);
        mTitle_tv.setText(toUserName + "的主页");
        // Reset here so a reload through the LoadingLayout rebuilds the list rather than
        // appending.
        loadType = FIRST_LOAD;
        loadData();
    }

    private void loadData() {
        // Asks for page pageNum of pageSize comments; the signature covers the same query values
        // sent as parameters, and the page arrives in requestResult(Object).
        mInfoMationPresenter.myComment(
                MD5Utils.getMD5Str32("/zhixun-app/rest/comment/personalcommentmethod=personalcomment&currentmemberId="
                        + UserInfoUtils.id + "&tomemberId=" + tomemberId + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                UserInfoUtils.id, tomemberId, pageSize + "", pageNum + ""
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before attachView created the presenter.
        if (mInfoMationPresenter != null) {
            mInfoMationPresenter.detachView();
        }
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_mycomment_back:
                onNavigationBtnClicked();
                break;
            // Logged out opens login; otherwise sends the follow toggle, whose status comes back
            // as tag 3 and restyles the button.
            case R.id.ll_follow:
                // 判断当前是否登录
                if (!UserInfoUtils.isLogin) {
                    Intent intent = new Intent(MyCommentActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("fromMemberId", UserInfoUtils.id);
                    paramsMap.put("toMemberId", tomemberId);
                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                    mInfoMationPresenter.clickFollowUser(
                            MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/clickattention" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                            RequestUtils.getRequestBody(strEntity)
                    );
                }
                break;
            default:
                break;
        }
    }
}
