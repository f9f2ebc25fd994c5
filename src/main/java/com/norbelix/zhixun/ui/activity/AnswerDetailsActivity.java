/*
 * Shows one answer to a question with its paged comment list, and lets the user praise, comment
 * on, report, share or delete the answer and its comments. All network calls go through
 * QAPresenter, and their results arrive in requestResult with an integer tag that picks how the UI
 * and the shared mAnswerComments list change; prepare and complete bracket requests to show and
 * hide a loading dialog. setUpData asks for the answer and the first comment page, and later pages
 * come from the refresh layout's load-more callback. Before a request, click handlers set fields
 * such as loadType, praiseType, mCurrentPosition and isShowDialog, so that the callbacks know what
 * the reply belongs to. On leaving, a result code tells the calling screen whether the answer was
 * deleted, praised or the screen closed.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.AnswerCommentInfo;
import com.norbelix.zhixun.entity.AnswerDetailsInfo;
import com.norbelix.zhixun.interfaces.ShareOnclickListener;
import com.norbelix.zhixun.ui.contract.QAContract;
import com.norbelix.zhixun.ui.presenter.QAPresenter;
import com.norbelix.zhixun.ui.widget.CollapseTextLayout;
import com.norbelix.zhixun.ui.widget.CommentDialog;
import com.norbelix.zhixun.ui.widget.DeleteDialog;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.ui.widget.QuestionPopWindow;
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

/**
 * 问答---回答详情界面
 */
public class AnswerDetailsActivity extends BaseActivity implements QAContract.View {

    /** Data */
    private ArrayList<AnswerCommentInfo> mAnswerComments = new ArrayList<>();
    //网络请求
    private QAPresenter mQAPresenter;
    //分页
    private int pageSize = 20;
    /**
     * Page number for the next comment request, starting at 1. It goes up only when a full page of
     * pageSize items comes back: 20 results move it from 1 to 2. It is sent with the request and
     * is also part of the request's signature.
     */
    private int pageNum = 1;
    //回答id
    private String mAnswerId = "";
    //请求类型
    private static final int FIRST_LOAD = 0;//首次加载
    private static final int PULL_REFRESH = 1;//全量刷新
    private static final int LOAD_MORE = 2;//加载
    /**
     * Tells requestResult (tag 8) and complete how to treat a comment page. FIRST_LOAD replaces
     * the list and builds the adapter, LOAD_MORE appends to it, and onLoadMore switches to
     * LOAD_MORE before asking for the next page.
     */
    private int loadType = FIRST_LOAD;
    //返回码
    public static final int DELETE = 2;
    /**
     * Result codes passed to the calling screen through setResult: DELETE after the answer is
     * deleted, PRAISE when a praise succeeded on this screen, CLOSE from the close button.
     */
    public static final int PRAISE = 3;
    public static final int CLOSE = 4;

    /** View */
    //加载数据
    private MyLoadingDialog mMyLoadingDialog;
    /**
     * Text for the loading dialog. Each action that sets isShowDialog also overwrites this before
     * sending its request, so prepare shows the message of the latest action.
     */
    private String loadingText = "评论发送中..";
    private ShareDialog mShareDialog;
    private QuestionPopWindow mQuestionPopWindow;
    private RecyclerView mRecyclerView;
    private CommonAdapter mCommonAdapter;
    private EmptyWrapper mEmptyWrapper;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private TextView mNoMore_data_tv;
    /**
     * Set to true only by user actions that send a request. prepare checks it to decide whether to
     * show the loading dialog, and complete resets it, so page loads and praises run without the
     * dialog.
     */
    private boolean isShowDialog = false;
    /**
     * Placeholder view shown during the first load. complete hides it after a 500 ms delay while
     * loadType is FIRST_LOAD.
     */
    private View loadView;
    private TextView mAnswerTitle,mAnswerUName, mAnswerPulishTime, mPraiseCount;
    private ImageView mAnswerHead, mAnswerEditImg, mPraiseImg;
    private LinearLayout mPraisell;
    private CollapseTextLayout mAnswerDetails;
    /**
     * alPraise marks the answer as already praised, either from the server flag or after a
     * successful praise, so further taps only show a toast. isPraise is true while an answer
     * praise request is pending and the praise button is disabled. praise records a success on
     * this screen so that going back returns PRAISE.
     */
    private boolean alPraise = false, isPraise = false, praise = false;
    /**
     * praiseType is 1 for the answer and 2 for a comment; praise() sends it as the request type
     * and tag 10 uses it to choose which view to update. mCurrentPosition is the comment row that
     * a pending praise or delete refers to.
     */
    private int praiseType = 1, mCurrentPosition = 0; //点赞类型
    /**
     * Null until tag 7 delivers the answer, so the click handlers that use it ignore taps before
     * then.
     */
    private AnswerDetailsInfo mAnswerInfo;

    /** 分享 */
    private WbShareHandler mWbShareHandler;
    /**
     * The Weibo share handler and this listener are created on the first share and reused
     * afterwards, so the title, description and URL are fixed from the answer as it was then.
     */
    private ShareOnclickListener mShareOnclickListener;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_answerdetails, R.string.add_answer, 2);
    }

    @Override
    protected void attachView() {
        mQAPresenter = new QAPresenter();
        // Attaching gives the presenter this activity as its view for callbacks. onDestroy
        // detaches it again.
        mQAPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // The tag identifies the kind of request that finished, and each case casts result to the
        // type that request delivers.
        switch (tag){
            case 7://回答详情
                mAnswerInfo = (AnswerDetailsInfo) result;
                setUpAnswerData();
                break;
            case 8://回答评论列表
                // Unchecked cast. Tag 8 must carry a list of AnswerCommentInfo, or later reads of
                // the list fail.
                List<AnswerCommentInfo> resultDatas = (List<AnswerCommentInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD://第一次加载
                        mAnswerComments.clear();
                        mAnswerComments.addAll(resultDatas);
                        // setUpRecyclerView creates the adapter over mAnswerComments, so the list
                        // has to be filled before that call.
                        setUpRecyclerView();
                        break;
                    case PULL_REFRESH://刷新
                        mAnswerComments.clear();
                        mAnswerComments.addAll(resultDatas);
                        // Guarded because a refresh could arrive before any adapter has been
                        // built.
                        if(mEmptyWrapper != null) {
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                        break;
                    case LOAD_MORE://加载更多
                        mAnswerComments.addAll(resultDatas);
                        // The wrapper exists here because load-more is only enabled after the
                        // first page has gone through setUpRecyclerView.
                        mEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                // A short page means the server has nothing more. For example, 7 results turn
                // load-more off and show the no-more text, 0 results turn it off and hide the
                // text, and a full 20 keeps load-more on and moves to the next page.
                if (resultDatas.size() < pageSize) {//数据加载完毕
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                    if(resultDatas.size() > 0) {
                        mNoMore_data_tv.setVisibility(View.VISIBLE);
                    } else {
                        mNoMore_data_tv.setVisibility(View.GONE);
                    }
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    mNoMore_data_tv.setVisibility(View.GONE);
                    pageNum++;
                }
                break;
            case 9://发表评论
                AnswerCommentInfo commentInfo = (AnswerCommentInfo)result;
                // A newly posted comment goes to index 0 so it appears at the top without
                // reloading.
                mAnswerComments.add(0,commentInfo);
                // Size 1 means the list was empty before this comment, so the list is built
                // through setUpRecyclerView; this also covers the case where no adapter exists
                // yet.
                if(mAnswerComments.size() == 1) {
                    setUpRecyclerView();
                    // Must come after setUpRecyclerView, which turns load-more on for any
                    // non-empty list.
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                    mNoMore_data_tv.setVisibility(View.VISIBLE);
                }else {
                    mEmptyWrapper.notifyDataSetChanged();
                }
                ToastUtils.showShort(this, "评论成功");
                break;
            case 10://点赞成功
                // praiseType still holds the value set by the click that sent this praise, which
                // tells whether the answer or a comment was praised.
                if(praiseType == 1) {//回答点赞
                    alPraise = true;
                    praise = true;
                    mPraisell.setBackgroundResource(R.drawable.shape_answer_alpraise_bg);
                    mPraiseImg.setImageResource(R.drawable.icon_comment_good_press);
                    mPraiseCount.setTextColor(getResources().getColor(R.color.app_primary_color));
                    // Shows the server count plus one, so 5 becomes "6赞同". mAnswerInfo keeps its
                    // original count.
                    mPraiseCount.setText((mAnswerInfo.getPraiseNumber() + 1) + "赞同");
                } else {//评论点赞
                    // Updates the model first and then rebinds only that row, so convert draws the
                    // pressed icon and the new count.
                    mAnswerComments.get(mCurrentPosition).setIsPraise(1);
                    mAnswerComments.get(mCurrentPosition).setPraiseNumber(mAnswerComments.get(mCurrentPosition).getPraiseNumber() + 1);
                    mEmptyWrapper.notifyItemChanged(mCurrentPosition);
                    ToastUtils.showShort(this, "点赞成功");
                }
                break;
            case 11://举报
                ToastUtils.showShort(this, "举报成功");
                break;
            case 14://删除评论
                // With more than one item, removing the row and then rebinding the rows after it
                // refreshes the position i captured by their click listeners. For example,
                // deleting row 1 of 3 rebinds 1 row starting at position 1.
                if (mAnswerComments.size() > 1) {
                    mAnswerComments.remove(mCurrentPosition);
                    mEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                    mEmptyWrapper.notifyItemRangeChanged(mCurrentPosition, mAnswerComments.size() - mCurrentPosition);
                } else {
                    mAnswerComments.remove(mCurrentPosition);
                    // Removing the last item needs a full change notice so EmptyWrapper switches
                    // to its empty view.
                    mEmptyWrapper.notifyDataSetChanged();
                }
                if (mAnswerComments.size() == 0) {
                    mNoMore_data_tv.setVisibility(View.GONE);
                }
                // The delete was started with the loading dialog showing, so it is dismissed here
                // together with the toast.
                if (mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                ToastUtils.showShort(this, "删除成功");
                break;
            case 13://删除回答
                ToastUtils.showShort(this, "删除成功");
                // Sends DELETE back before finishing so the calling screen can drop the deleted
                // answer.
                this.setResult(DELETE);
                finish();
                break;
        }
    }

    //设置回答数据
    private void setUpAnswerData() {
        // Loads the author's avatar cropped to a circle, with a placeholder shown while it loads.
        Glide.with(this).load(mAnswerInfo.getHeadImg())
                .transform(new GlideCircleTransform(this))
                .placeholder(R.drawable.icon_my_error)
                .into(mAnswerHead);
        mAnswerTitle.setText(mAnswerInfo.getQuestionTitle());
        mAnswerUName.setText(mAnswerInfo.getNickName());
        mAnswerDetails.setDesc(mAnswerInfo.getAnswerContent(), TextView.BufferType.NORMAL);
        // The publish time is shown relative to now, with the "发布于" prefix.
        mAnswerPulishTime.setText("发布于" + TimeUtils.getFitTimeSpanByNow(mAnswerInfo.getCreatDate()));
        // A praised answer gets the pressed style and alPraise is set so another tap only shows a
        // toast. In both branches the count text is written only when it is above zero, so a zero
        // count leaves the layout's own text.
        if(mAnswerInfo.getIsPraise() == 1) {
            alPraise = true;
            mPraisell.setBackgroundResource(R.drawable.shape_answer_alpraise_bg);
            mPraiseImg.setImageResource(R.drawable.icon_comment_good_press);
            mPraiseCount.setTextColor(getResources().getColor(R.color.app_primary_color));
            if(mAnswerInfo.getPraiseNumber() > 0) {
                mPraiseCount.setText(mAnswerInfo.getPraiseNumber() + "赞同");
            }
        } else {
            if(mAnswerInfo.getPraiseNumber() > 0) {
                mPraiseCount.setText(mAnswerInfo.getPraiseNumber() + "赞同");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the activity returns to the foreground, for example after a share, an open share
        // dialog is closed.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    //数据加载
    @Override
    public void prepare() {
        // Shows the loading dialog only for requests flagged by isShowDialog. The dialog is
        // created once and reused, with the latest loadingText.
        if(isShowDialog) {
            if (mMyLoadingDialog == null) {
                mMyLoadingDialog = new MyLoadingDialog(this);
            }
            mMyLoadingDialog.setLoadingText(loadingText);
            mMyLoadingDialog.show();
        }
    }
    @Override
    public void complete(int tag) {
        // Reset first so the next request runs without the dialog unless an action sets the flag
        // again.
        isShowDialog = false;
        switch (loadType) {
            case FIRST_LOAD://第一次加载
                // Hides the first-load placeholder after 500 ms instead of immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadView.setVisibility(View.GONE);
                    }
                }, 500);
                break;
            case LOAD_MORE://加载更多
                // Ends the load-more footer animation 500 ms after the page request completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTwinklingRefreshLayout.finishLoadmore();
                    }
                }, 500);
                break;
        }
        if (mMyLoadingDialog != null) {
            mMyLoadingDialog.dismiss();
        }
        // Re-enables the answer praise button that the click disabled, once the praise request has
        // completed.
        if(isPraise) {
            isPraise = false;
            mPraisell.setEnabled(true);
        }
    }

    @Override
    protected void setUpView() {
        //问题
        mAnswerTitle = (TextView) findViewById(R.id.tv_answer_title);
        //回答
        mAnswerHead = (ImageView) findViewById(R.id.iv_answer_head);
        mAnswerUName = (TextView) findViewById(R.id.tv_answer_name);
        mAnswerPulishTime = (TextView) findViewById(R.id.tv_publish_time);
        mAnswerDetails = (CollapseTextLayout) findViewById(R.id.cltv_content_answer);
        //回答评论列表
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_answer_comment);
        mNoMore_data_tv = (TextView) findViewById(R.id.tv_nomore_content);
        //回答操作
        mAnswerEditImg = (ImageView) findViewById(R.id.details_iv);
        mPraiseImg = (ImageView) findViewById(R.id.iv_praise);
        mPraiseCount = (TextView) findViewById(R.id.tv_praise_count);
        mPraisell = (LinearLayout) findViewById(R.id.ll_praise);
        //加载中
        loadView = findViewById(R.id.iv_answer_load);

        //设置刷新布局：关闭下拉刷新，使用加载更多
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.tr_answer_details);
        // Pull-to-refresh is off and load-more stays off until a first page of comments has shown
        // that more may exist.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Sets LOAD_MORE before the request so requestResult appends the page and complete
                // stops the footer.
                loadType = LOAD_MORE;
                loadAnswerCommentList();
            }
        });
        // These views use this activity as their click listener; their ids are handled in
        // clickEvent.
        mAnswerEditImg.setOnClickListener(this);
        mPraisell.setOnClickListener(this);
        mAnswerUName.setOnClickListener(this);
        mAnswerHead.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.rl_comment_answer).setOnClickListener(this);
    }

    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off for the comment list.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter holds mAnswerComments itself rather than a copy, so every change to that
        // list must be followed by a notify call on mEmptyWrapper.
        mCommonAdapter = new CommonAdapter<AnswerCommentInfo>(this, R.layout.item_answer_comment, mAnswerComments) {
            @Override
            protected void convert(ViewHolder viewHolder, AnswerCommentInfo commentInfo, int i) {
                // Scales the row's views with the autolayout library before they are filled.
                AutoUtils.autoSize(viewHolder.getConvertView());
                //头像
                ImageView head = viewHolder.getView(R.id.iv_answer_comment_head);
                Glide.with(AnswerDetailsActivity.this).load(commentInfo.getHeadImg())
                        .transform(new GlideCircleTransform(AnswerDetailsActivity.this))
                        .placeholder(R.drawable.icon_my_error)
                        .into(head);
                //点赞
                if(commentInfo.getPraiseNumber() > 0) {
                    // A zero count shows an empty label rather than "0".
                    viewHolder.setText(R.id.tv_pgood_comment, "" + commentInfo.getPraiseNumber());
                } else {
                    viewHolder.setText(R.id.tv_pgood_comment, "");
                }
                // Rows need both branches because views are recycled, and a row drawn as praised
                // must be reset when reused for an unpraised comment.
                if(commentInfo.getIsPraise() == 1) {
                    viewHolder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_press);
                    viewHolder.setTextColor(R.id.tv_pgood_comment, getResources().getColor(R.color.app_primary_color));
                } else {
                    viewHolder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_normal);
                    viewHolder.setTextColor(R.id.tv_pgood_comment, getResources().getColor(R.color.text_color_details));
                }
                //评论用户
                viewHolder.setText(R.id.tv_answer_comment_name, commentInfo.getNickName());
                //评论内容
                viewHolder.setText(R.id.tv_answer_comment_content, commentInfo.getQaCommentContent());
                //评论时间
                viewHolder.setText(R.id.tv_answer_comment_time,
                        TimeUtils.getFitTimeSpanByNow(commentInfo.getCreatDate()));
                //评论操作
                viewHolder.getView(R.id.iv_answer_comment_edit).setOnClickListener(new View.OnClickListener() {
                    // Recomputed on every click by comparing the comment's author with the
                    // signed-in user. It decides both the dialog label and the action.
                    boolean isMe = false;
                    @Override
                    public void onClick(View view) {
                        // UserInfoUtils.id must be non-null here, since it is the object the
                        // comparison is called on.
                        if (UserInfoUtils.id.equalsIgnoreCase(commentInfo.getMemberId())) {
                            isMe = true;
                        } else {
                            isMe = false;
                        }
                        DeleteDialog mDeleteDialog = new DeleteDialog(AnswerDetailsActivity.this, new DeleteDialog.IONClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The author gets a delete confirmation. Anyone else gets a text
                                // dialog whose content is sent as a report.
                                if (isMe) {
                                    new MyAlertDialog.Builder(AnswerDetailsActivity.this).create().setLeftText("取消").setRightText("确定").setMessage("确定删除该评论?").setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                        @Override
                                        public void cancel(View v) {
                                        }
                                        @Override
                                        public void sure(View v) {
                                            isShowDialog = true;
                                            // Stores the row so that tag 14 removes the same
                                            // position once the server confirms the delete.
                                            mCurrentPosition = i;
                                            loadingText = "评论删除中..";
                                            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                            paramsMap.put("qaCommentId", mAnswerComments.get(i).getQaCommentId());
                                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                                            // Like the other signed requests here, the first
                                            // argument is MD5Utils.getMD5Str32 applied to the
                                            // endpoint path, the encoded parameters,
                                            // UrlUtils.SECRETKEY and RequestUtils.getTime(). The
                                            // second argument is the request body built from the
                                            // same parameters.
                                            mQAPresenter.deleteAnswerComment(
                                                    MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/deleteqacomment"
                                                            + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime())
                                                    , RequestUtils.getRequestBody(strEntity));
                                        }
                                    }).show();
                                } else {
                                    CommentDialog commentDialog = new CommentDialog(AnswerDetailsActivity.this,
                                            new CommentDialog.ICommentListener() {
                                                @Override
                                                public void send(String content, EditText editText) {
                                                    isShowDialog = true;
                                                    loadingText = "评论举报中..";
                                                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                                    paramsMap.put("memberId", UserInfoUtils.id);
                                                    paramsMap.put("reportedId", "" +  commentInfo.getQaCommentId());
                                                    // Report type 5 is used for a comment, while the
                                                    // answer report in clickEvent sends 4. reportedId is
                                                    // sent as a string.
                                                    paramsMap.put("reportType", 5);
                                                    paramsMap.put("reportContent", content);
                                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                                    mQAPresenter.saveReport(
                                                            MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/saveqareport" + strEntity
                                                                    + UrlUtils.SECRETKEY + RequestUtils.getTime())
                                                            , RequestUtils.getRequestBody(strEntity));
                                                    // Hides the soft keyboard after sending. dissmis
                                                    // does the same when the dialog closes without
                                                    // sending.
                                                    KeyBoardUtils.closeKeybord(editText, AnswerDetailsActivity.this);
                                                }

                                                @Override
                                                public void dissmis(EditText editText) {
                                                    KeyBoardUtils.closeKeybord(editText, AnswerDetailsActivity.this);
                                                }
                                            }).setHintText("请输入举报原因");
                                    commentDialog.show();
                                }
                            }
                        });
                        // The same dialog is used for both actions, and only its label changes
                        // with ownership.
                        if (isMe) {
                            mDeleteDialog.setDeleteText("删除");
                        } else {
                            mDeleteDialog.setDeleteText("举报");
                        }
                        mDeleteDialog.show();
                    }
                });
                //评论点赞
                viewHolder.getView(R.id.tv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // praiseType and mCurrentPosition must be set before praise(), which sends
                        // praiseType, and tag 10 uses both to update this row.
                        praiseType = 2;
                        mCurrentPosition = i;
                        praise(commentInfo.getMemberId(), commentInfo.getQaCommentId() + "");
                    }
                });
                viewHolder.getView(R.id.iv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        praiseType = 2;
                        mCurrentPosition = i;
                        praise(commentInfo.getMemberId(), commentInfo.getQaCommentId() + "");
                    }
                });
                viewHolder.getView(R.id.iv_answer_comment_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the commenter's Q&A page, passing the member id, avatar and
                        // nickname as extras.
                        Intent intent = new Intent(AnswerDetailsActivity.this, MyQAActivity.class);
                        intent.putExtra("toMemberId", commentInfo.getMemberId());
                        intent.putExtra("toMemberImg", commentInfo.getHeadImg());
                        intent.putExtra("toMemberName", commentInfo.getNickName());
                        startActivity(intent);
                    }
                });
                viewHolder.getView(R.id.tv_answer_comment_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AnswerDetailsActivity.this, MyQAActivity.class);
                        intent.putExtra("toMemberId", commentInfo.getMemberId());
                        intent.putExtra("toMemberImg", commentInfo.getHeadImg());
                        intent.putExtra("toMemberName", commentInfo.getNickName());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // Only delegates; binding is done in convert.
                super.onBindViewHolder(holder, position);
            }
        };
        // Row taps and long presses do nothing; returning false from the long-press handler means
        // the event is not consumed.
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // An empty first page keeps load-more off because there is nothing to page through.
        if (mAnswerComments.size() == 0) {//数据为空，不允许加载
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        setUpEmptyAdapter();
    }

    private void setUpEmptyAdapter() {
        // The wrapper and its empty view are created once. Later calls keep the first wrapper and
        // only set it on the RecyclerView again.
        if (mEmptyWrapper == null) {
            mEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);
            View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
            // The inflated no-data view has no parent, so it gets match-parent parameters to fill
            // the list area when there are no comments.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// 设置占满剩余空间
            mEmptyWrapper.setEmptyView(view);
        }
        mRecyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    protected void setUpData() {
        // The answer id comes from the "answerId" intent extra and is used for both the detail and
        // comment requests.
        mAnswerId = getIntent().getStringExtra("answerId");
        // This signature is taken over a query string made of the answer id, the current member id
        // and UrlUtils.SECRETKEY, with no time value.
        mQAPresenter.answerDetails(
                MD5Utils.getMD5Str32("/zhixun-app/rest/qa/answerdetailmethod=answerdetail&answerId="
                        + mAnswerId + "&currentMemberId=" + UserInfoUtils.id + UrlUtils.SECRETKEY)
                ,mAnswerId, UserInfoUtils.id);
        // Both requests are sent at once, so tags 7 and 8 can arrive in either order.
        loadAnswerCommentList(); //加载回答评论
    }

    //加载回答评论列表
    private void loadAnswerCommentList() {
        // Uses the current pageNum, which requestResult has already advanced after a full page.
        mQAPresenter.answerCommentList(
                MD5Utils.getMD5Str32("/zhixun-app/rest/qa/qacommentlistmethod=qacommentlist&answerId="
                        + mAnswerId + "&currentMemberId=" + UserInfoUtils.id +
                        "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY)
                ,mAnswerId, UserInfoUtils.id, "" + pageSize, "" + pageNum);
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the navigation button, so a praise made here
        // is still reported.
        onNavigationBtnClicked();
    }

    @Override
    protected void onNavigationBtnClicked() {
        // PRAISE is set only when a praise succeeded on this screen; otherwise the result set
        // before super is called stays unchanged.
        if(praise) {
            this.setResult(PRAISE);
        }
        super.onNavigationBtnClicked();
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                if(praise) {
                    this.setResult(PRAISE);
                }
                finish();
                break;
            case R.id.close_iv:
                // CLOSE is returned whether or not anything changed on this screen.
                this.setResult(CLOSE);
                finish();
                break;
            case R.id.details_iv://操作
                // Ignored until the answer details have loaded, because the menu needs the
                // answer's fields.
                if(mAnswerInfo == null) break;
                if(mQuestionPopWindow == null) {
                    // Built once, with a flag from comparing the answer's member id with the
                    // current user that decides whether deleting is offered. selectId 0 shares, 1
                    // reports and 2 deletes.
                    mQuestionPopWindow = new QuestionPopWindow(AnswerDetailsActivity.this,
                            new QuestionPopWindow.ISelectListener() {
                                @Override
                                public void select(int selectId) {
                                    switch (selectId) {
                                        case 0://分享
                                            if (mWbShareHandler == null) {
                                                mWbShareHandler = new WbShareHandler(AnswerDetailsActivity.this);
                                            }
                                            if (mShareOnclickListener == null) {
                                                mShareOnclickListener = new ShareOnclickListener(AnswerDetailsActivity.this);
                                                // The share uses the question's title and content
                                                // and a URL made from UrlUtils.BASE_URL and the
                                                // question id.
                                                mShareOnclickListener.setTitle(mAnswerInfo.getQuestionTitle())
                                                        .setDescription(mAnswerInfo.getQuestionContent())
                                                        .setUrl(UrlUtils.BASE_URL + "zhixun-app/AskDetails.html?questionId="
                                                                + mAnswerInfo.getQuestionId())
                                                        .setWbShareHandler(mWbShareHandler)
                                                        .setmIShareChanneListener(new ShareOnclickListener.IShareChanneListener() {
                                                            @Override
                                                            public void shareChanne(int shareChanne) {
                                                            }
                                                        });
                                            }

                                            // The dialog is created once with the share listener
                                            // and reused on later shares.
                                            if (mShareDialog == null) {
                                                mShareDialog = new ShareDialog(AnswerDetailsActivity.this, mShareOnclickListener);
                                            }
                                            mShareDialog.show();
                                            break;
                                        case 1://举报
                                            CommentDialog commentDialog = new CommentDialog(AnswerDetailsActivity.this,
                                                    new CommentDialog.ICommentListener() {
                                                        @Override
                                                        public void send(String content, EditText editText) {
                                                            isShowDialog = true;
                                                            loadingText = "回答举报中..";
                                                            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                                            paramsMap.put("memberId", UserInfoUtils.id);
                                                            paramsMap.put("reportedId", "" + mAnswerInfo.getAnswerId());
                                                            // Type 4 reports the answer, with its id sent as a
                                                            // string.
                                                            paramsMap.put("reportType", 4);
                                                            paramsMap.put("reportContent", content);
                                                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                                                            mQAPresenter.saveReport(
                                                                    MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/saveqareport" + strEntity
                                                                            + UrlUtils.SECRETKEY + RequestUtils.getTime())
                                                                    , RequestUtils.getRequestBody(strEntity));
                                                            KeyBoardUtils.closeKeybord(editText, AnswerDetailsActivity.this);
                                                        }

                                                        @Override
                                                        public void dissmis(EditText editText) {
                                                            KeyBoardUtils.closeKeybord(editText, AnswerDetailsActivity.this);
                                                        }
                                                    }).setHintText("请输入举报原因");
                                            commentDialog.show();
                                            break;
                                        case 2://删除
                                            new MyAlertDialog.Builder(AnswerDetailsActivity.this).create().setLeftText("取消").setRightText("确定").setMessage("确定删除该回答?").setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                                @Override
                                                public void cancel(View v) {
                                                }
                                                @Override
                                                public void sure(View v) {
                                                    isShowDialog = true;
                                                    loadingText = "回答删除中..";
                                                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                                    // Deleting sends only the answer id. Tag 13 then
                                                    // returns DELETE and closes the screen.
                                                    paramsMap.put("answerId", mAnswerInfo.getAnswerId());
                                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                                    mQAPresenter.deleteAnswer(
                                                            MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/deleteanswer"
                                                                    + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime())
                                                            , RequestUtils.getRequestBody(strEntity));
                                                }
                                            }).show();
                                            break;
                                    }
                                }
                            },mAnswerInfo.getMemberId().equalsIgnoreCase(UserInfoUtils.id)); //控制是否可以删除
                }
                // Shown only if not already visible, so a second tap does not open it again.
                if(!mQuestionPopWindow.isShowing()) {
                    mQuestionPopWindow.showAsDropDown(mAnswerEditImg);
                }
                break;
            case R.id.iv_answer_head://回答用户
            case R.id.tv_answer_name:
                if(mAnswerInfo == null) break;
                Intent intent = new Intent(this, MyQAActivity.class);
                intent.putExtra("toMemberId", mAnswerInfo.getMemberId());
                intent.putExtra("toMemberImg", mAnswerInfo.getHeadImg());
                intent.putExtra("toMemberName", mAnswerInfo.getNickName());
                startActivity(intent);
                break;
            case R.id.ll_praise://点赞
                if(mAnswerInfo == null) break;
                // A praised answer only shows a toast. Otherwise the button is disabled until
                // complete re-enables it, which blocks repeat taps while the request is pending.
                if(alPraise) {
                    ToastUtils.showShort(this, "您已点赞");
                } else {
                    isPraise = true;
                    mPraisell.setEnabled(false);
                    // praiseType must be 1 before praise() so the request and tag 10 handle the
                    // answer rather than a comment.
                    praiseType = 1;
                    praise(mAnswerInfo.getMemberId(), mAnswerId);
                }
                break;
            case R.id.rl_comment_answer://评论回答
                // A new dialog is created on each tap. Its send callback posts the comment, and
                // tag 9 puts it at the top of the list.
                CommentDialog commentDialog = new CommentDialog(AnswerDetailsActivity.this,
                        new CommentDialog.ICommentListener() {
                            @Override
                            public void send(String content, EditText editText) {
                                isShowDialog = true;
                                loadingText = "评论发送中..";
                                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                paramsMap.put("memberId", UserInfoUtils.id);
                                // The comment is tied to the answer id from the intent rather than
                                // to mAnswerInfo, so it can be sent before the details have
                                // loaded.
                                paramsMap.put("answerId", mAnswerId);
                                paramsMap.put("qaCommentContent", content);
                                String strEntity = RequestUtils.getRequestParams(paramsMap);
                                mQAPresenter.saveAnswerComment(
                                        MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/saveqacomment" + strEntity
                                                + UrlUtils.SECRETKEY + RequestUtils.getTime())
                                        , RequestUtils.getRequestBody(strEntity));
                                KeyBoardUtils.closeKeybord(editText, AnswerDetailsActivity.this);
                            }

                            @Override
                            public void dissmis(EditText editText) {
                                KeyBoardUtils.closeKeybord(editText, AnswerDetailsActivity.this);
                            }
                        });
                commentDialog.show();
                break;
        }
    }

    /**
     * Sends a praise from the current user to toMemberId for targetId. It reads praiseType, so
     * callers must set praiseType first.
     */
    private void praise(String toMemberId, String targetId) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("fromMemberId", UserInfoUtils.id);
        paramsMap.put("toMemberId", toMemberId);
        paramsMap.put("targetId", targetId);
        paramsMap.put("type", praiseType);
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        mQAPresenter.praiseAnswer(
                MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/qapraise" + strEntity
                        + UrlUtils.SECRETKEY + RequestUtils.getTime())
                , RequestUtils.getRequestBody(strEntity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from keeping this finished activity as its view.
        if (mQAPresenter != null) {
            mQAPresenter.detachView();
        }
    }
}
