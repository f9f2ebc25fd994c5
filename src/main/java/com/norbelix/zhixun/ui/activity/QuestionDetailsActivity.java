/*
 * Shows one question with its author header and a paged, sortable list of answers, and lets the
 * user follow, report, delete or share the question and praise answers. setUpView wires the views,
 * and setUpData sends two presenter requests, one for the question and one for the first answer
 * page. The presenter reports back through prepare, requestResult (keyed by an int tag) and
 * complete. The fields loadType, pageNum and orderBy decide how each returned page is merged into
 * mAnswers, the one list the adapter reads. Results from login, answer, and answer-details screens
 * come back through onActivityResult, which edits that list in place or reloads it.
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
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.AnswerInfo;
import com.norbelix.zhixun.entity.QuestionDetailsInfo;
import com.norbelix.zhixun.interfaces.ShareOnclickListener;
import com.norbelix.zhixun.ui.contract.QAContract;
import com.norbelix.zhixun.ui.presenter.QAPresenter;
import com.norbelix.zhixun.ui.widget.CollapseTextLayout;
import com.norbelix.zhixun.ui.widget.CommentDialog;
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
import com.norbelix.zhixun.util.StringUtils;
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
 * The Question Details
 */
public class QuestionDetailsActivity extends BaseActivity implements QAContract.View, WbShareCallback {
    /**
     * Header views are filled by setUpQuestionData once the question arrives; the sort views and
     * the no-more-data text are toggled by the paging logic.
     */
    private TextView mQuestionTitle, mQuestionUName, mQuestionPulishTime, mAnswerCount_tv, mNoMore_data_tv, sortView_hot, sortView_new;
    private ImageView mQuestionFollow_iv, mEditImage, mQuestionHead;
    private LinearLayout mQuestionFollow_ll;
    private CollapseTextLayout mQuestionDetails;
    private View sortView, loadView;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter by reference, so every clear/add/remove here followed by
     * a notify on mEmptyWrapper is what refreshes the screen.
     */
    private ArrayList<AnswerInfo> mAnswers = new ArrayList<>();
    private CommonAdapter mCommonAdapter;
    /**
     * Wraps mCommonAdapter and is the adapter actually set on the RecyclerView, so all change
     * notifications go through it.
     */
    private EmptyWrapper mEmptyWrapper;
    private QAPresenter mQAPresenter;
    private QuestionDetailsInfo mInfo;
    /**
     * Both start empty rather than null; mQuestionMemberId is compared with the user id when the
     * popup menu is built, which can happen before the question details have loaded.
     */
    private String mQuestionId = "", mQuestionMemberId = "";
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private MyLoadingDialog mMyLoadingDialog;

    /**
     * Selects how requestResult merges the next answer page: replace and build the adapter,
     * replace and notify, or append.
     */
    private int loadType = FIRST_LOAD;
    /**
     * Set to true only by a tap on an answer while logged out, so that a later login result (code
     * 202) goes on to open that answer's details.
     */
    private boolean isLoginAnswerDetailsActivity = false;
    /**
     * True until the first complete call, so only the initial load shows the loading dialog;
     * report and delete set it back to true to show their own dialog text.
     */
    private boolean isShowDialog = true;
    private String loadingText = "正在加载..";

    /**
     * pageNum is the next page to request; it grows only after a full page of pageSize answers is
     * returned.
     */
    private int pageSize = 20, pageNum = 1;
    /**
     * Mirrors mInfo's answer number and drives the coloured count label.
     */
    private int mAnswerCount = 0;
    private QuestionPopWindow mQuestionPopWindow;
    private int orderBy = 1;//1:热度   2:最新回答
    /**
     * Marks a follow request in flight so complete can re-enable the follow button it disabled.
     */
    private boolean isClickFollow = false;
    /**
     * Follow state as last reported; read on exit to decide the DELETE_FOLLOW result.
     */
    private boolean isFollow = false;
    /**
     * The share handler, share listener and share dialog are created on first share and reused
     * afterwards.
     */
    private WbShareHandler mWbShareHandler;
    private ShareOnclickListener mShareOnclickListener;
    private ShareDialog mShareDialog;

    /**
     * Result codes this screen returns to its caller: DELETE after the question is deleted,
     * DELETE_FOLLOW when leaving while not following it.
     */
    public static final int DELETE = 2;//删除问题
    public static final int DELETE_FOLLOW = 3;//刪除关注

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_quetiondetails, R.string.add_answer, 2);
    }

    /**
     * The id read here is used by every request below; getStringExtra gives null when the extra is
     * absent.
     */
    @Override
    protected void attachView() {
        mQuestionId = getIntent().getStringExtra("questionId");
        mQAPresenter = new QAPresenter();
        mQAPresenter.attachView(this);
    }

    /**
     * Routes the hardware back key through the same path as the toolbar button so both report the
     * follow state.
     */
    @Override
    public void onBackPressed() {
        onNavigationBtnClicked();
    }

    @Override
    protected void onNavigationBtnClicked() {
        // Leaving while not following sets DELETE_FOLLOW before the base class handles navigation.
        if(!isFollow) {
            setResult(DELETE_FOLLOW);
        }
        super.onNavigationBtnClicked();
    }

    /**
     * Dispatches presenter results by tag; the result object's type depends on the tag, as the
     * casts show.
     */
    @Override
    public void requestResult(Object result, int tag) {
        switch (tag) {
            // Answer page: the merge depends on loadType, then the page size decides whether more
            // pages can be loaded.
            case 6:
                List<AnswerInfo> resultDatas = (List<AnswerInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        // First page: replace the list and build the adapter chain, which is
                        // created only here.
                        mAnswers.clear();
                        mAnswers.addAll(resultDatas);
                        setUpRecyclerView();
                        break;
                    // A re-sort or reload resets to page 1 and replaces the list; the adapter
                    // already holds mAnswers, so a notify is enough.
                    case PULL_REFRESH:
                        mAnswers.clear();
                        mAnswers.addAll(resultDatas);
                        if (mEmptyWrapper != null) {
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                        // Highlights the active sort tab: orderBy 1 colours the hot tab with
                        // share_cancel_color and greys the newest tab, and orderBy 2 does the
                        // reverse.
                        if (orderBy == 1) {
                            sortView_hot.setTextColor(getResources().getColor(R.color.share_cancel_color));
                            sortView_new.setTextColor(getResources().getColor(R.color.text_color_details_two));
                        } else {
                            sortView_new.setTextColor(getResources().getColor(R.color.share_cancel_color));
                            sortView_hot.setTextColor(getResources().getColor(R.color.text_color_details_two));
                        }
                        break;
                    // Next page: append to the existing list.
                    case LOAD_MORE:
                        mAnswers.addAll(resultDatas);
                        mEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                // A short page means the end has been reached. For example, 7 results with
                // pageSize 20 turn off load-more and show the no-more text, 0 results turn it off
                // and hide the text, and a full 20 keep load-more on and advance pageNum from 1 to
                // 2.
                if (resultDatas.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                    if (resultDatas.size() > 0) {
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
            // Question details: kept in mInfo for later use by sharing, reporting, deleting and
            // the count updates, and rendered into the header.
            case 2:
                mInfo = (QuestionDetailsInfo) result;
                mQuestionMemberId = mInfo.getMemberId();
                setUpQuestionData();
                break;
            // Follow toggle result: code 0 means now following and shows the followed style; any
            // other code restores the add-follow style.
            case 4:
                int resultCode = (int) result;
                if (resultCode == 0) {
                    isFollow = true;
                    mQuestionFollow_iv.setBackgroundResource(R.drawable.icon_follow_complete);
                    mQuestionFollow_tv.setText("已关注");
                    mQuestionFollow_tv.setTextColor(getResources().getColor(R.color.text_color_details));
                    mQuestionFollow_ll.setBackgroundResource(R.drawable.shape_alfollow_bg);
                } else {
                    isFollow = false;
                    mQuestionFollow_iv.setBackgroundResource(R.drawable.icon_follow_add);
                    mQuestionFollow_tv.setText("关注问题");
                    mQuestionFollow_tv.setTextColor(getResources().getColor(R.color.white));
                    mQuestionFollow_ll.setBackgroundResource(R.drawable.shape_addfollow_bg);
                }
                break;
            // Praise succeeded: marks the answer at mCurrentPosition, which the tapped row stored
            // before the request, as praised, adds one to its count and redraws only that row.
            case 10:
                mAnswers.get(mCurrentPosition).setIsPraise(1);
                mAnswers.get(mCurrentPosition).setPraiseNumber(mAnswers.get(mCurrentPosition).getPraiseNumber() + 1);
                mEmptyWrapper.notifyItemChanged(mCurrentPosition);
                ToastUtils.showShort(this, "点赞成功");
                break;
            case 11:
                ToastUtils.showShort(this, "举报成功");
                break;
            // Question deleted: returns DELETE to the caller and closes the screen.
            case 12:
                ToastUtils.showShort(this, "删除成功");
                setResult(DELETE);
                finish();
                break;
        }
    }

    /**
     * Closes a share dialog still open when the activity comes back to the foreground, such as
     * after leaving to share.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    /**
     * Fills the header from mInfo. The count label reads "共 N 条回答" with the digits coloured
     * #116df1, e.g. 12 answers colour the substring "12".
     */
    private void setUpQuestionData() {
        mQuestionTitle.setText(mInfo.getQuestionTitle());
        mQuestionUName.setText(mInfo.getNickName());
        Glide.with(this).load(mInfo.getHeadImg()).transform(new GlideCircleTransform(this)).placeholder(R.drawable.icon_my_error).into(mQuestionHead);
        mQuestionDetails.setDesc(mInfo.getQuestionContent(), TextView.BufferType.NORMAL);
        mQuestionPulishTime.setText("发布于" + TimeUtils.getFitTimeSpanByNow(mInfo.getCreateDate()));
        mAnswerCount = mInfo.getAnswerNumber();
        String allText = "共 " + mAnswerCount + " 条回答";
        mAnswerCount_tv.setText(StringUtils.covertColorText(allText, mAnswerCount + "", "#116df1"));
        // Only the followed state is applied here; otherwise the follow control keeps the look it
        // was inflated with.
        if (mInfo.getIsAttention() == 1) {//关注
            isFollow = true;
            mQuestionFollow_iv.setBackgroundResource(R.drawable.icon_follow_complete);
            mQuestionFollow_tv.setText("已关注");
            mQuestionFollow_tv.setTextColor(getResources().getColor(R.color.text_color_details));
            mQuestionFollow_ll.setBackgroundResource(R.drawable.shape_alfollow_bg);
        }
        // Authors cannot follow their own question; INVISIBLE hides the control but keeps its
        // space in the layout.
        if(mInfo.getMemberId().equalsIgnoreCase(UserInfoUtils.id)) {
            mQuestionFollow_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called before a request; the dialog is created lazily and shows whichever loadingText was
     * set last.
     */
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

    /**
     * Called when a request ends. It turns off future loading dialogs and closes the current one.
     */
    @Override
    public void complete(int tag) {
        isShowDialog = false;
        if (mMyLoadingDialog != null) {
            mMyLoadingDialog.dismiss();
        }
        // The 500 ms delays keep the placeholder loadView and the load-more footer visible
        // briefly. FIRST_LOAD stays the load type until a sort, load-more or reload changes it, so
        // either of the first two requests hides the placeholder.
        switch (loadType) {
            case FIRST_LOAD:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadView.setVisibility(View.GONE);
                    }
                }, 500);
                break;
            case LOAD_MORE:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTwinklingRefreshLayout.finishLoadmore();
                    }
                }, 500);
                break;
        }
        // Re-enables the follow button disabled in clickEvent, but only if a follow click started
        // the request.
        if (isClickFollow) {
            mQuestionFollow_ll.setEnabled(true);
            isClickFollow = false;
        }
    }

    /**
     * Checks authorship again on each start, since the logged-in user id may have changed while
     * another screen, such as login, was in front.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mInfo != null && mInfo.getMemberId().equalsIgnoreCase(UserInfoUtils.id)) {
            mQuestionFollow_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds the views and registers this activity as click listener for them; clicks arrive in
     * clickEvent.
     */
    @Override
    protected void setUpView() {
        mQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
        mQuestionHead = (ImageView) findViewById(R.id.iv_question_head);
        mQuestionUName = (TextView) findViewById(R.id.iv_question_name);
        mQuestionFollow_ll = (LinearLayout) findViewById(R.id.ll_follow_question);
        mQuestionFollow_tv = (TextView) findViewById(R.id.tv_follow_question);
        mQuestionFollow_iv = (ImageView) findViewById(R.id.iv_follow_question);
        mQuestionPulishTime = (TextView) findViewById(R.id.tv_publish_time);
        mQuestionDetails = (CollapseTextLayout) findViewById(R.id.cltv_content_question);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_answer);
        mAnswerCount_tv = (TextView) findViewById(R.id.tv_answer_count);
        mNoMore_data_tv = (TextView) findViewById(R.id.tv_nomore_content);
        sortView = findViewById(R.id.rl_sort);
        loadView = findViewById(R.id.iv_question_load);
        sortView_hot = (TextView) findViewById(R.id.tv_sort_hot);
        sortView_new = (TextView) findViewById(R.id.tv_sort_new);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.tr_question_details);
        // Pull-to-refresh stays off and load-more starts off; load-more is turned on only once a
        // full answer page has arrived.
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            }

            // Scrolling to the bottom requests page pageNum and appends it.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadType = LOAD_MORE;
                loadAnswerList();
            }
        });
        findViewById(R.id.rl_add_answer).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mEditImage = (ImageView) findViewById(R.id.details_iv);
        mEditImage.setOnClickListener(this);
        mQuestionFollow_ll.setOnClickListener(this);
        sortView_hot.setOnClickListener(this);
        sortView_new.setOnClickListener(this);
        mQuestionHead.setOnClickListener(this);
        mQuestionUName.setOnClickListener(this);
    }

    /**
     * Requests answer page pageNum. The first argument is a 32-character MD5 of the path, the
     * query string in this exact field order, and UrlUtils.SECRETKEY; the same values are also
     * passed as separate arguments, so any change to a parameter must be made in both places.
     */
    private void loadAnswerList() {
        mQAPresenter.answerList(MD5Utils.getMD5Str32("/zhixun-app/rest/qa/answerlist"
                + "method=" + "answerlist"
                + "&" + "questionId" + "=" + mQuestionId
                + "&" + "currentMemberId" + "=" + UserInfoUtils.id
                + "&" + "orderBy" + "=" + orderBy
                + "&" + "pageSize" + "=" + pageSize
                + "&" + "pageNum" + "=" + pageNum + UrlUtils.SECRETKEY), mQuestionId, UserInfoUtils.id, orderBy + "", pageSize + "", pageNum + "");
    }

    /**
     * Builds the adapter over mAnswers and wraps it with the empty-view wrapper; nested scrolling
     * is off because the list scrolls inside the refresh layout.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mCommonAdapter = new CommonAdapter<AnswerInfo>(this, R.layout.item_answer, mAnswers) {
            @Override
            protected void convert(ViewHolder holder, final AnswerInfo answerInfo, final int position) {
                AutoUtils.autoSize(holder.getConvertView());
                // Hides the divider below the last row. This is why removals elsewhere rebind the
                // rows after the removed one, so the new last row loses its divider.
                if (position == mAnswers.size() - 1) {
                    holder.getView(R.id.v_bottom_s).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.v_bottom_s).setVisibility(View.VISIBLE);
                }
                final ImageView head = (ImageView) holder.getView(R.id.iv_answer_head);
                Glide.with(QuestionDetailsActivity.this).load(answerInfo.getHeadImg()).transform(new GlideCircleTransform(QuestionDetailsActivity.this)).placeholder(R.drawable.icon_my_error).into(head);
                holder.setText(R.id.tv_answer_name, answerInfo.getNickName());
                holder.setText(R.id.tv_answer_content, answerInfo.getAnswerContent());
                // The comment count label is shown only when there is at least one comment.
                if (answerInfo.getQaCommentNumber() > 0) {
                    holder.getView(R.id.tv_answer_comment_count).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_answer_comment_count, answerInfo.getQaCommentNumber() + "评论");
                } else {
                    holder.getView(R.id.tv_answer_comment_count).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_answer_time, TimeUtils.getFitTimeSpanByNow(answerInfo.getCreatDate()));
                // A zero praise count shows an empty label rather than "0".
                if (answerInfo.getPraiseNumber() > 0) {
                    holder.setText(R.id.tv_pgood_comment, answerInfo.getPraiseNumber() + "");
                } else {
                    holder.setText(R.id.tv_pgood_comment, "");
                }
                if (answerInfo.getIsPraise() == 1) {
                    holder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_press);
                    holder.setTextColor(R.id.tv_pgood_comment, getResources().getColor(R.color.app_primary_color));
                } else {
                    holder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_normal);
                    holder.setTextColor(R.id.tv_pgood_comment, getResources().getColor(R.color.text_color_details));

                }
                // The praise label and the praise icon run identical handlers: a logged-out user
                // is sent to login, otherwise the row position is stored so the tag-10 result
                // updates this row, and a praise request of type 1 is sent from the current user
                // to the answer's author. The signature is an MD5 of the path, the encoded body,
                // the key and RequestUtils.getTime().
                holder.getView(R.id.tv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(QuestionDetailsActivity.this, LoginActivity.class);
                            isLoginAnswerDetailsActivity = false;
                            startActivityForResult(intent, mCurrentPosition);
                        } else {
                            mCurrentPosition = position;
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("fromMemberId", UserInfoUtils.id);
                            paramsMap.put("toMemberId", answerInfo.getMemberId());
                            paramsMap.put("targetId", answerInfo.getAnswerId());
                            paramsMap.put("type", 1);
                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                            mQAPresenter.praiseAnswer(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/qapraise" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                        }
                    }
                });
                holder.getView(R.id.iv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(QuestionDetailsActivity.this, LoginActivity.class);
                            isLoginAnswerDetailsActivity = false;
                            startActivityForResult(intent, mCurrentPosition);
                        } else {
                            mCurrentPosition = position;
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("fromMemberId", UserInfoUtils.id);
                            paramsMap.put("toMemberId", answerInfo.getMemberId());
                            paramsMap.put("targetId", answerInfo.getAnswerId());
                            paramsMap.put("type", 1);
                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                            mQAPresenter.praiseAnswer(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/qapraise" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                        }
                    }
                });
                // Tapping the avatar or the nickname opens that answerer's Q&A page, passing id,
                // avatar and name.
                holder.getView(R.id.iv_answer_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuestionDetailsActivity.this, MyQAActivity.class);
                        intent.putExtra("toMemberId", answerInfo.getMemberId());
                        intent.putExtra("toMemberImg", answerInfo.getHeadImg());
                        intent.putExtra("toMemberName", answerInfo.getNickName());
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.tv_answer_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuestionDetailsActivity.this, MyQAActivity.class);
                        intent.putExtra("toMemberId", answerInfo.getMemberId());
                        intent.putExtra("toMemberImg", answerInfo.getHeadImg());
                        intent.putExtra("toMemberName", answerInfo.getNickName());
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        // A row tap stores the position; results 2 and 3 returned from the answer screen act on
        // that stored index.
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mCurrentPosition = position;
                // If not logged in, the flag asks the 202 login result to open this answer
                // afterwards.
                if (!UserInfoUtils.isLogin) {
                    Intent intent = new Intent(QuestionDetailsActivity.this, LoginActivity.class);
                    isLoginAnswerDetailsActivity = true;
                    startActivityForResult(intent, mCurrentPosition);
                } else {
                    // Opens the answer for a result, with the position as the request code.
                    Intent intent = new Intent(QuestionDetailsActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("answerId", mAnswers.get(position).getAnswerId() + "");
                    startActivityForResult(intent, mCurrentPosition);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // No answers on the first page hides the sort bar and disables load-more.
        if (mAnswers.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
            sortView.setVisibility(View.GONE);
        } else {
            sortView.setVisibility(View.VISIBLE);
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        setUpEmptyAdapter();
    }

    /**
     * Wraps the adapter so an empty mAnswers shows a "no one has answered" view. The view is
     * inflated without a parent, so it gets explicit MATCH_PARENT params to fill the list area.
     */
    private void setUpEmptyAdapter() {
        mEmptyWrapper = new EmptyWrapper(mCommonAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_myqa_nodata);
        text.setText("还没有人回答");
        mEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mEmptyWrapper);
    }

    /**
     * Starts the two first-load requests: question details, with an MD5 signature over path, query
     * and key like loadAnswerList's, and then answer page 1 with loadType still FIRST_LOAD.
     */
    @Override
    protected void setUpData() {
        mQAPresenter.questionDetails(MD5Utils.getMD5Str32("/zhixun-app/rest/qa/questiondetail"
                        + "method=" + "questiondetail"
                        + "&" + "questionId" + "=" + mQuestionId
                        + "&" + "currentMemberId" + "=" + UserInfoUtils.id
                        + UrlUtils.SECRETKEY),
                mQuestionId, UserInfoUtils.id);
        loadAnswerList();
    }

    /**
     * The cases below are chosen by resultCode alone; requestCode is not inspected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // A new answer was saved (code 200 with data): bump the count, show the sort bar, and
            // reload page 1 in newest order. If the count becomes 1, the single answer is a short
            // page, so the no-more text is shown.
            case 200:
                if (data != null) {
                    sortView.setVisibility(View.VISIBLE);
                    mInfo.setAnswerNumber(mInfo.getAnswerNumber() + 1);
                    mAnswerCount = mInfo.getAnswerNumber();
                    String allText = "共 " + mAnswerCount + " 条回答";
                    mAnswerCount_tv.setText(StringUtils.covertColorText(allText, mAnswerCount + "", "#116df1"));
                    if (mAnswerCount == 1) {
                        mNoMore_data_tv.setVisibility(View.VISIBLE);
                    }
                    orderBy = 2;
                    pageNum = 1;
                    loadType = PULL_REFRESH;
                    loadAnswerList();
                }
                break;
            // The answer at mCurrentPosition was removed. With 5 answers and index 2, row 2 is
            // removed and rows 2 to 3 (5 − 1 − 2 = 2 rows) rebind so dividers stay right; when it
            // was the last answer, a full refresh lets the empty view appear.
            case 2:
                if (mAnswers.size() > 1) {
                    mAnswers.remove(mCurrentPosition);
                    mEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                    mEmptyWrapper.notifyItemRangeChanged(mCurrentPosition, mAnswers.size() - mCurrentPosition);
                } else {
                    mAnswers.remove(mCurrentPosition);
                    mEmptyWrapper.notifyDataSetChanged();
                }
                mInfo.setAnswerNumber(mInfo.getAnswerNumber() - 1);
                mAnswerCount = mInfo.getAnswerNumber();
                String allText = "共 " + mAnswerCount + " 条回答";
                mAnswerCount_tv.setText(StringUtils.covertColorText(allText, mAnswerCount + "", "#116df1"));
                // With no answers left, the no-more text and the sort bar are hidden.
                if (mAnswerCount == 0) {
                    mNoMore_data_tv.setVisibility(View.GONE);
                    sortView.setVisibility(View.GONE);
                }
                break;
            // The answer was praised on the details screen: mirror that in the row without a
            // reload.
            case 3:
                mAnswers.get(mCurrentPosition).setIsPraise(1);
                mAnswers.get(mCurrentPosition).setPraiseNumber(mAnswers.get(mCurrentPosition).getPraiseNumber() + 1);
                mEmptyWrapper.notifyItemChanged(mCurrentPosition);
                break;
            // After login the user id has changed, so the question (follow state) and the first
            // hot-sorted page are requested again.
            case 202:
                mQAPresenter.questionDetails(MD5Utils.getMD5Str32("/zhixun-app/rest/qa/questiondetail"
                                + "method=" + "questiondetail"
                                + "&" + "questionId" + "=" + mQuestionId
                                + "&" + "currentMemberId" + "=" + UserInfoUtils.id
                                + UrlUtils.SECRETKEY),
                        mQuestionId, UserInfoUtils.id);
                loadType = PULL_REFRESH;
                orderBy = 1;
                pageNum = 1;
                loadAnswerList();
                // Opens the answer the user tapped before logging in. It is read from mAnswers as
                // it is now, because the reload just sent has not returned yet.
                if (isLoginAnswerDetailsActivity) {
                    Intent intent = new Intent(this, AnswerDetailsActivity.class);
                    intent.putExtra("answerId", mAnswers.get(mCurrentPosition).getAnswerId() + "");
                    startActivity(intent);
                }
                break;
            case 4:
                finish();
                break;
        }
    }

    private TextView mQuestionFollow_tv;
    /**
     * Index of the answer row last acted on; praise results and answer-screen results use it to
     * find the row.
     */
    private int mCurrentPosition = 0;

    /**
     * Handles clicks for the views registered in setUpView.
     */
    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.details_iv:
                // A new popup is built unless one is already showing. The last argument says
                // whether the current user wrote the question, measured against mQuestionMemberId,
                // which stays empty until the details load.
                if (mQuestionPopWindow == null || !mQuestionPopWindow.isShowing()) {
                    mQuestionPopWindow = new QuestionPopWindow(this, new QuestionPopWindow.ISelectListener() {
                        @Override
                        public void select(int selectId) {
                            switch (selectId) {
                                // Share needs the loaded question. The share listener captures
                                // title, description and URL only when first created, and the
                                // share dialog is created once and reused.
                                case 0:
                                    if (mInfo == null) {
                                        break;
                                    }
                                    if (mWbShareHandler == null) {
                                        mWbShareHandler = new WbShareHandler(QuestionDetailsActivity.this);
                                    }
                                    if (mShareOnclickListener == null) {
                                        mShareOnclickListener = new ShareOnclickListener(QuestionDetailsActivity.this);
                                        mShareOnclickListener.setTitle(mInfo.getQuestionTitle())
                                                .setDescription(mInfo.getQuestionContent())
                                                .setUrl(UrlUtils.BASE_URL + "zhixun-app/AskDetails.html" + "?" + "questionId" + "=" + mQuestionId)
                                                .setWbShareHandler(mWbShareHandler)
                                                .setmIShareChanneListener(new ShareOnclickListener.IShareChanneListener() {
                                                    @Override
                                                    public void shareChanne(int shareChanne) {
                                                    }
                                                });
                                    }
                                    if (mShareDialog == null) {
                                        mShareDialog = new ShareDialog(QuestionDetailsActivity.this, mShareOnclickListener);
                                    }
                                    mShareDialog.show();
                                    break;
                                // Report requires login; the reason typed in the comment dialog is
                                // sent with reportType 3, and the loading dialog is shown with
                                // report text.
                                case 1://举报
                                    if (!UserInfoUtils.isLogin) {
                                        Intent intent = new Intent(QuestionDetailsActivity.this, LoginActivity.class);
                                        isLoginAnswerDetailsActivity = false;
                                        startActivityForResult(intent, mCurrentPosition);
                                        break;
                                    }
                                    CommentDialog commentDialog = new CommentDialog(QuestionDetailsActivity.this, new CommentDialog.ICommentListener() {
                                        @Override
                                        public void send(String content, EditText editText) {
                                            isShowDialog = true;
                                            loadingText = "问题举报中..";
                                            HashMap<String, Object> paramsMap = new HashMap<>();
                                            paramsMap.put("memberId", UserInfoUtils.id);
                                            paramsMap.put("reportedId", mInfo.getQuestionId() + "");
                                            paramsMap.put("reportType", 3);
                                            paramsMap.put("reportContent", content);
                                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                                            mQAPresenter.saveReport(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/saveqareport" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                            // The keyboard is closed both after sending and on
                                            // dismiss, so it never stays open behind the closed
                                            // dialog.
                                            KeyBoardUtils.closeKeybord(editText, QuestionDetailsActivity.this);
                                        }

                                        @Override
                                        public void dissmis(EditText editText) {
                                            KeyBoardUtils.closeKeybord(editText, QuestionDetailsActivity.this);
                                        }
                                    }).setHintText("请输入举报原因");
                                    commentDialog.show();
                                    break;
                                // Delete asks for confirmation; only "sure" sends the delete
                                // request, whose tag-12 result returns DELETE and closes the
                                // screen.
                                case 2:
                                    new MyAlertDialog.Builder(QuestionDetailsActivity.this).create()
                                            .setLeftText("取消")
                                            .setRightText("确定")
                                            .setMessage("确定删除该问题?")
                                            .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                                @Override
                                                public void cancel(View v) {

                                                }

                                                @Override
                                                public void sure(View v) {
                                                    isShowDialog = true;
                                                    loadingText = "问题删除中..";
                                                    HashMap<String, Object> paramsMap = new HashMap<>();
                                                    paramsMap.put("questionId", mInfo.getQuestionId());
                                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                                    mQAPresenter.deleteQuestion(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/deletequestion" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                                }
                                            }).show();
                                    break;
                            }
                        }
                    }, mQuestionMemberId.equalsIgnoreCase(UserInfoUtils.id));
                }
                // Shown under the edit icon only when not already visible, so a second tap on an
                // open popup does nothing.
                if (!mQuestionPopWindow.isShowing()) {
                    mQuestionPopWindow.showAsDropDown(mEditImage);
                }
                break;
            // Follow requires login. The button stays disabled until complete runs, so repeated
            // taps cannot send overlapping toggles, and the resulting state comes back under tag
            // 4.
            case R.id.ll_follow_question:
                if (!UserInfoUtils.isLogin) {
                    Intent intent = new Intent(QuestionDetailsActivity.this, LoginActivity.class);
                    isLoginAnswerDetailsActivity = false;
                    startActivityForResult(intent, mCurrentPosition);
                    break;
                }
                mQuestionFollow_ll.setEnabled(false);
                isClickFollow = true;
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("memberId", UserInfoUtils.id);
                paramsMap.put("questionId", mQuestionId);
                String strEntity = RequestUtils.getRequestParams(paramsMap);
                mQAPresenter.clickFollow(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/clickattention" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                break;
            // Adding an answer requires login; SaveAnswerActivity is started with request code 1,
            // and its 200 result updates the count and reloads.
            case R.id.rl_add_answer:
                if (!UserInfoUtils.isLogin) {
                    Intent intent = new Intent(QuestionDetailsActivity.this, LoginActivity.class);
                    isLoginAnswerDetailsActivity = false;
                    startActivityForResult(intent, mCurrentPosition);
                    break;
                }
                Intent intent = new Intent(QuestionDetailsActivity.this, SaveAnswerActivity.class);
                intent.putExtra("questionId", mQuestionId);
                startActivityForResult(intent, 1);
                break;
            // Each sort tab restarts paging at page 1 and replaces the list; requestResult then
            // recolours the tabs.
            case R.id.tv_sort_hot:
                orderBy = 1;
                pageNum = 1;
                loadType = PULL_REFRESH;
                loadAnswerList();
                break;
            case R.id.tv_sort_new:
                orderBy = 2;
                pageNum = 1;
                loadType = PULL_REFRESH;
                loadAnswerList();
                break;
            // The question's avatar and nickname both open the author's Q&A page; this reads
            // mInfo, which is set by the details result.
            case R.id.iv_question_head:
            case R.id.iv_question_name:
                Intent intentqa = new Intent(QuestionDetailsActivity.this, MyQAActivity.class);
                intentqa.putExtra("toMemberId", mInfo.getMemberId());
                intentqa.putExtra("toMemberImg", mInfo.getHeadImg());
                intentqa.putExtra("toMemberName", mInfo.getNickName());
                startActivity(intentqa);
                break;
        }

    }

    /**
     * Values of loadType, read in requestResult and complete.
     */
    private final static int FIRST_LOAD = 0;
    private final static int PULL_REFRESH = 1;
    private final static int LOAD_MORE = 2;

    /**
     * Detaches the presenter that attachView linked to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQAPresenter != null) {
            mQAPresenter.detachView();
        }
    }

    /**
     * Weibo share callbacks: each outcome is shown as a short toast.
     */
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
}
