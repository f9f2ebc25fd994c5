/*
 * Shows one of three paged lists for a member: questions asked, answers given, or questions
 * followed. The list is picked by the value passed to setTag before loading, and setToMemberId
 * names the member. setUpView wires the pull-to-refresh layout, setUpData starts the first
 * loadData, and loadData asks QAPresenter for the page held in pageNum. The presenter answers
 * through requestResult, which replaces or appends rows according to loadType, builds the adapter
 * on first data and advances pageNum only after a full page. mCurrentPosition is shared by row
 * click handlers, the praise result and onActivityResult, so each acts on the row last touched.
 */
package com.norbelix.zhixun.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.MyAnswerInfo;
import com.norbelix.zhixun.entity.QuestionInfo;
import com.norbelix.zhixun.recyclerview.DividerItemDecoration;
import com.norbelix.zhixun.ui.activity.AnswerDetailsActivity;
import com.norbelix.zhixun.ui.activity.LoginActivity;
import com.norbelix.zhixun.ui.activity.QuestionDetailsActivity;
import com.norbelix.zhixun.ui.contract.QAContract;
import com.norbelix.zhixun.ui.presenter.QAPresenter;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.header.NorbeLixRefreshView;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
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
 * Description :我的问答界面
 */
public class MyQAFragment extends BaseFragment implements QAContract.View {
    /**
     * Values for setTag. TAG is compared against them in loadData, setUpRecyclerView,
     * setUpEmptyAdapter and onActivityResult to pick the request, the row layout, the empty-view
     * text and the result codes handled.
     */
    public static final int QUESTION = 0;
    public static final int ANSWER = 1;
    public static final int FOLLOW = 2;
    /**
     * Values of loadType. They record which gesture started the pending request, so requestResult
     * knows whether to replace or append rows and complete knows which animation to stop.
     */
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    private RecyclerView mRecyclerView;
    private QAPresenter mQAPresenter;
    private CommonAdapter mCommonAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Which list this fragment shows; it stays 0 (QUESTION) unless setTag is called before the
     * first load.
     */
    private int TAG = 0;
    /**
     * Backs both the QUESTION and FOLLOW adapters; only one of them is built per fragment because
     * TAG picks a single branch.
     */
    private ArrayList<QuestionInfo> mQuestionDatas = new ArrayList<>();
    private ArrayList<MyAnswerInfo> mAnswerDatas = new ArrayList<>();
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * Member whose lists are requested; it is sent as toMemberId in every request and stays empty
     * until setToMemberId is called.
     */
    private String tomemberId = "";
    /**
     * Also the full-page threshold in requestResult: a page shorter than 20 rows ends paging.
     */
    private int pageSize = 20;
    /**
     * 1-based page to request next; it is reset to 1 on pull-to-refresh and incremented only after
     * a full page arrives.
     */
    private int pageNum = 1;
    /**
     * Row index last clicked. The praise result and onActivityResult read it to find the row to
     * update or remove, and it is also passed as the request code when detail screens are opened.
     */
    private int mCurrentPosition = 0;
    /**
     * Starts as FIRST_LOAD so the first response after setUpData builds the adapter. It is never
     * set back, so between requests it keeps the value of the last gesture.
     */
    private int loadType = FIRST_LOAD;

    public MyQAFragment() {
    }

    @Override
    public int getLayoutResId() {
        enableLazyLoad();
        return R.layout.fragment_myqa;
    }

    /**
     * P层绑定
     */
    @Override
    public void attachView() {
        // A new presenter is created and bound to this view each time attachView runs; onDestroy
        // detaches it.
        mQAPresenter = new QAPresenter();
        mQAPresenter.attachView(this);
    }

    /**
     * Receives presenter results keyed by tag: 10 is a successful praise, 15 and 17 carry a
     * QuestionInfo page for the question and follow lists, and 16 carries a MyAnswerInfo page;
     * other tags are ignored. The result is cast without a check, so each tag must arrive with its
     * matching list type.
     */
    @Override
    public void requestResult(Object result, int tag) {
        switch (tag) {
            case 10://点赞回答
                // Updates the praised row in place instead of reloading. For a row with 4 praises,
                // isPraise becomes 1 and the count 5, and notifyItemChanged rebinds just that row
                // so its icon and number turn highlighted. mCurrentPosition must still hold the
                // row clicked when praiseAnswer was sent.
                mAnswerDatas.get(mCurrentPosition).setIsPraise(1);
                mAnswerDatas.get(mCurrentPosition).setPraiseNumber(mAnswerDatas.get(mCurrentPosition).getPraiseNumber() + 1);
                mEmptyWrapper.notifyItemChanged(mCurrentPosition);
                ToastUtils.showShort(activity, "点赞成功");
                break;
            case 15:
            case 17: {//我的提问、我的关注

                final List<QuestionInfo> resultQDatas = (List<QuestionInfo>) result;
                switch (loadType) {
                    // First load replaces the rows and builds the layout manager, adapter and
                    // empty view in one go.
                    case FIRST_LOAD:
                        mQuestionDatas.clear();
                        mQuestionDatas.addAll(resultQDatas);
                        setUpRecyclerView();
                        break;
                    case PULL_REFRESH:
                        mQuestionDatas.clear();
                        mQuestionDatas.addAll(resultQDatas);
                        // mEmptyWrapper is still null when no page has been delivered yet, so the
                        // adapter is built here instead of notified.
                        if (mEmptyWrapper == null) {
                            setUpRecyclerView();
                        } else {
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                        break;
                    case LOAD_MORE:
                        // Load more appends the next page to the rows already shown and notifies
                        // the existing wrapper.
                        mQuestionDatas.addAll(resultQDatas);
                        mEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                // Paging rule: a full page enables load more and advances pageNum, and a short
                // page disables it. With 45 rows and pageSize 20, page 1 gives 20 (pageNum becomes
                // 2), page 2 gives 20 (pageNum becomes 3), and page 3 gives 5, so load more turns
                // off. An exact multiple such as 40 costs one extra request that returns an empty
                // page. This runs after setUpRecyclerView, so its choice overrides the one made
                // there.
                if (resultQDatas.size() < pageSize) {//没有更多数据了～
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
            }
            break;
            case 16://我的回答
                // Same replace-or-append flow as the question branch, applied to mAnswerDatas.
                final List<MyAnswerInfo> resultDatas = (List<MyAnswerInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        mAnswerDatas.clear();
                        mAnswerDatas.addAll(resultDatas);
                        setUpRecyclerView();
                        break;
                    case PULL_REFRESH:
                        mAnswerDatas.clear();
                        mAnswerDatas.addAll(resultDatas);
                        if (mEmptyWrapper == null) {
                            setUpRecyclerView();
                        } else {
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                        break;
                    case LOAD_MORE:
                        mAnswerDatas.addAll(resultDatas);
                        mEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                // Same paging rule as above, so the answer list advances pageNum in step with the
                // rows received.
                if (resultDatas.size() < pageSize) {//没有更多数据了～
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void prepare() {
    }

    /**
     * Stops the header or footer animation that matches the gesture which started the request. A
     * FIRST_LOAD request has no animation and is left alone, and the tag is not consulted.
     */
    @Override
    public void complete(int tag) {
        switch (loadType) {
            case PULL_REFRESH:
                mTwinklingRefreshLayout.finishRefreshing();
                break;
            case LOAD_MORE:
                mTwinklingRefreshLayout.finishLoadmore();
                break;
        }
    }

    /**
     * 初始化View
     *
     * @param mRootView
     */
    @Override
    public void setUpView(View mRootView) {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.myqa_rv);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) mRootView.findViewById(R.id.sr_myqa);
        // Load more starts disabled so the footer cannot fire before the first page arrives;
        // requestResult turns it on after a full page.
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setHeaderView(new NorbeLixRefreshView(activity));//设置头部View
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            //下拉刷新
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh restarts paging from page 1, so requestResult replaces the rows instead
                // of appending them.
                loadType = PULL_REFRESH;
                pageNum = 1;
                loadData();
            }

            //加载
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load more keeps pageNum, which requestResult already advanced after the previous
                // full page.
                loadType = LOAD_MORE;
                loadData();
            }
        });
    }

    @Override
    public void setUpData() {
        // First request; loadType is still FIRST_LOAD here unless a gesture has already changed
        // it.
        loadData();
    }

    /**
     * Sends the request for the current TAG, page and member. Each call first passes the string
     * that MD5Utils.getMD5Str32 returns for a text built from the endpoint path, the query values
     * and UrlUtils.SECRETKEY, then the same values as separate string arguments. A TAG outside 0
     * to 2 sends nothing, and then no result arrives.
     */
    private void loadData() {
        switch (TAG) {
            case QUESTION:
                mQAPresenter.myQuestion(MD5Utils.getMD5Str32("/zhixun-app/rest/qa/personalquestion?method=personalquestion&toMemberId=" + tomemberId + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), tomemberId, "" + pageSize, "" + pageNum);
                break;
            case ANSWER:
                // The answer list also sends the viewer's UserInfoUtils.id as currentMemberId,
                // both inside the hashed text and as an argument.
                mQAPresenter.myAnswer(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/personalanswermethod=personalanswer&currentMemberId=" + UserInfoUtils.id + "&toMemberId=" + tomemberId + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), UserInfoUtils.id, tomemberId, "" + pageSize, "" + pageNum);
                break;
            case FOLLOW:
                mQAPresenter.myFollow(MD5Utils.getMD5Str32("/zhixun-app/rest/qa/personalattentionmethod=personalattention&toMemberId=" + tomemberId + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), tomemberId, "" + pageSize, "" + pageNum);
                break;

        }
    }

    /**
     * Sets up the list and builds the adapter for the current TAG over the shared data list, then
     * wraps it in the empty-view wrapper. After this, changes to mQuestionDatas or mAnswerDatas
     * are shown through notify calls on the wrapper rather than by rebuilding the adapter.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL, 2));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        switch (TAG) {
            case QUESTION:
                // Question rows show the title, content, answer and read counts, and age. This is
                // the only tab whose item click listener opens details.
                mCommonAdapter = new CommonAdapter<QuestionInfo>(activity, R.layout.item_myqa_question, mQuestionDatas) {
                    @Override
                    protected void convert(ViewHolder viewHolder, QuestionInfo questionInfo, int i) {
                        AutoUtils.autoSize(viewHolder.getConvertView());
                        // The divider below each row is hidden only on the last row: with 3 rows,
                        // rows 0 and 1 show it and row 2 does not.
                        if (i == mQuestionDatas.size() - 1) {//最后一个条目
                            viewHolder.getView(R.id.v_bottom).setVisibility(View.GONE);
                        } else {
                            viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                        }
                        viewHolder.setText(R.id.tv_question_details, questionInfo.getQuestionTitle());
                        viewHolder.setText(R.id.tv_answer_details, questionInfo.getQuestionContent());
                        // The answer count shows only when positive: 3 shows "3回答", and 0 hides
                        // the label.
                        if (questionInfo.getAnswerNumber() > 0) {//回答条数
                            viewHolder.getView(R.id.tv_question_answer_count).setVisibility(View.VISIBLE);
                            viewHolder.setText(R.id.tv_question_answer_count, questionInfo.getAnswerNumber() + "回答");
                        } else {
                            viewHolder.getView(R.id.tv_question_answer_count).setVisibility(View.GONE);
                        }
                        TextView watchcount = (TextView) viewHolder.getView(R.id.tv_watchcount);
                        if (questionInfo.getReadNumber() > 0) {//观看条数
                            watchcount.setVisibility(View.VISIBLE);
                            String watchRecordCount = "" + questionInfo.getReadNumber();
                            // Read counts below 10000 show the raw number, such as 9999. From
                            // 10000 up, the value from NumberUtils.convertWatchCount with divisor
                            // 10000 is shown with a "w" suffix.
                            if (questionInfo.getReadNumber() >= 10000) {
                                watchRecordCount = NumberUtils.convertWatchCount(questionInfo.getReadNumber(), 10000) + "w";
                            }
                            watchcount.setText(watchRecordCount);
                        } else {
                            watchcount.setVisibility(View.GONE);
                        }

                        viewHolder.setText(R.id.tv_comment_time, TimeUtils.getFitTimeSpanByNow(questionInfo.getCreateDate()));
                    }

                    @Override
                    public void onBindViewHolder(final ViewHolder holder, final int position) {
                        super.onBindViewHolder(holder, position);
                    }
                };
                mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // The row index becomes both mCurrentPosition and the request code, so
                        // onActivityResult can remove the row if the question is deleted on the
                        // details screen.
                        mCurrentPosition = position;
                        Intent intent = new Intent(activity, QuestionDetailsActivity.class);
                        intent.putExtra("questionId", "" + mQuestionDatas.get(position).getQuestionId());
                        startActivityForResult(intent, mCurrentPosition);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                // Load more and the footer view are enabled only when there are rows;
                // requestResult later overrides this with the paging rule.
                if (mQuestionDatas.size() == 0) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    mTwinklingRefreshLayout.setBottomView(new LoadMoreView(activity));//底部View
                }
                break;
            case ANSWER:
                // Answer rows bind the answerer's avatar and name, the asker's name, the question
                // title and the praise state. Taps are handled by listeners set on individual
                // views inside convert, not by the item click listener, which does nothing.
                mCommonAdapter = new CommonAdapter<MyAnswerInfo>(activity, R.layout.item_myqa_answer, mAnswerDatas) {
                    @Override
                    protected void convert(ViewHolder viewHolder, final MyAnswerInfo answerInfo, final int i) {
                        AutoUtils.autoSize(viewHolder.getConvertView());
                        if (i == mAnswerDatas.size() - 1) {//最后一个条目
                            viewHolder.getView(R.id.v_bottom).setVisibility(View.GONE);
                        } else {
                            viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                        }
                        ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_head);

                        // Glide loads the avatar as a circle and shows the placeholder until it
                        // arrives; the cast requires the host context to be an Activity.
                        Glide.with((Activity) activity).load(answerInfo.getHeadImg()).transform(new GlideCircleTransform(activity)).placeholder(R.drawable.icon_my_error).into(iv_head);
                        viewHolder.setText(R.id.tv_answer_name, answerInfo.getNickName());//回答者名字
                        // getQuestionVo() is dereferenced here and below, so every answer row
                        // needs its nested question.
                        viewHolder.setText(R.id.tv_question_name, answerInfo.getQuestionVo().getNickName() + ":");//提问者名字
                        viewHolder.setText(R.id.tv_answer_content, answerInfo.getAnswerContent());
                        viewHolder.setText(R.id.tv_question_content, answerInfo.getQuestionVo().getQuestionTitle());
                        viewHolder.setText(R.id.tv_answer_time, TimeUtils.getFitTimeSpanByNow(answerInfo.getCreateDate()));
                        // A zero praise count shows empty text rather than "0".
                        if (answerInfo.getPraiseNumber() > 0) {
                            viewHolder.setText(R.id.tv_pgood_comment, "" + answerInfo.getPraiseNumber());
                        } else {
                            viewHolder.setText(R.id.tv_pgood_comment, "");
                        }
                        // isPraise 1 means already praised and shows the pressed icon in the
                        // primary colour; any other value shows the normal icon in the detail
                        // colour.
                        if (answerInfo.getIsPraise() == 1) {//已点赞
                            viewHolder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_press);
                            viewHolder.setTextColor(R.id.tv_pgood_comment, getResources().getColor(R.color.app_primary_color));
                        } else {//未点赞
                            viewHolder.setImageResource(R.id.iv_pgood_comment, R.drawable.icon_comment_good_normal);
                            viewHolder.setTextColor(R.id.tv_pgood_comment, getResources().getColor(R.color.text_color_details));
                        }
                        //点赞事件
                        viewHolder.getView(R.id.tv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // i is captured when the row is bound. mCurrentPosition is set
                                // before the request so the praise result under tag 10 updates
                                // this row.
                                mCurrentPosition = i;
                                if (!UserInfoUtils.isLogin) {//未登录跳转到登录界面
                                    Intent intent1 = new Intent(activity, LoginActivity.class);
                                    startActivity(intent1);
                                } else {
                                    // The praise body carries the current user as fromMemberId,
                                    // the answer's author as toMemberId, the answer id as
                                    // targetId, and type 1. The string from
                                    // RequestUtils.getRequestParams is hashed with the path,
                                    // UrlUtils.SECRETKEY and RequestUtils.getTime(), and the same
                                    // string becomes the request body.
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
                        // The praise icon repeats the count text's handler, so tapping either one
                        // sends the same request.
                        viewHolder.getView(R.id.iv_pgood_comment).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCurrentPosition = i;
                                if (!UserInfoUtils.isLogin) {//未登录跳转到登录界面
                                    Intent intent1 = new Intent(activity, LoginActivity.class);
                                    startActivity(intent1);
                                } else {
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
                        viewHolder.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the question block opens the details of this answer's
                                // question, with the row index as the request code.
                                mCurrentPosition = i;
                                Intent intent = new Intent(activity, QuestionDetailsActivity.class);//问题详情
                                intent.putExtra("questionId", "" + mAnswerDatas.get(i).getQuestionVo().getQuestionId());
                                startActivityForResult(intent, mCurrentPosition);
                            }
                        });
                        viewHolder.getView(R.id.tv_answer_content).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCurrentPosition = i;
                                // Unlike the praise handlers, a signed-out tap here opens the
                                // login screen for a result. onActivityResult then sees its result
                                // code while mCurrentPosition still points at this row.
                                if (!UserInfoUtils.isLogin) {//未登录跳转到登录界面
                                    Intent intent1 = new Intent(activity, LoginActivity.class);
                                    startActivityForResult(intent1, mCurrentPosition);
                                } else {
                                    Intent intent = new Intent(activity, AnswerDetailsActivity.class);//回答详情
                                    intent.putExtra("answerId", "" + mAnswerDatas.get(i).getAnswerId());
                                    startActivityForResult(intent, mCurrentPosition);
                                }
                            }
                        });
                    }

                    @Override
                    public void onBindViewHolder(final ViewHolder holder, final int position) {
                        super.onBindViewHolder(holder, position);
                    }
                };
                mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                if (mAnswerDatas.size() == 0) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    mTwinklingRefreshLayout.setBottomView(new LoadMoreView(activity));//底部View
                }
                break;
            case FOLLOW:
                // The follow list reuses the question row layout and data list, and also shows the
                // asker's avatar and nickname through ll_head.
                mCommonAdapter = new CommonAdapter<QuestionInfo>(activity, R.layout.item_myqa_question, mQuestionDatas) {
                    @Override
                    protected void convert(ViewHolder viewHolder, final QuestionInfo questionInfo, final int i) {
                        AutoUtils.autoSize(viewHolder.getConvertView());
                        if (i == mQuestionDatas.size() - 1) {//最后一个条目
                            viewHolder.getView(R.id.v_bottom).setVisibility(View.GONE);
                        } else {
                            viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                        }
                        viewHolder.getView(R.id.ll_head).setVisibility(View.VISIBLE);

                        ImageView img = (ImageView) viewHolder.getView(R.id.iv_question_head);
                        Glide.with((Activity) activity).load(questionInfo.getHeadImg()).transform(new GlideCircleTransform(activity)).placeholder(R.drawable.icon_my_error).into(img);

                        viewHolder.setText(R.id.tv_question_pname, questionInfo.getNickName());//用户名
                        viewHolder.setText(R.id.tv_question_details, questionInfo.getQuestionTitle());
                        viewHolder.setText(R.id.tv_answer_details, questionInfo.getQuestionContent());
                        if (questionInfo.getAnswerNumber() > 0) {//回答条数
                            viewHolder.getView(R.id.tv_question_answer_count).setVisibility(View.VISIBLE);
                            viewHolder.setText(R.id.tv_question_answer_count, questionInfo.getAnswerNumber() + "回答");
                        } else {
                            viewHolder.getView(R.id.tv_question_answer_count).setVisibility(View.GONE);
                        }
                        TextView watchcount = (TextView) viewHolder.getView(R.id.tv_watchcount);
                        if (questionInfo.getReadNumber() > 0) {//观看条数
                            watchcount.setVisibility(View.VISIBLE);
                            String watchRecordCount = "" + questionInfo.getReadNumber();
                            if (questionInfo.getReadNumber() >= 10000) {
                                watchRecordCount = NumberUtils.convertWatchCount(questionInfo.getReadNumber(), 10000) + "w";
                            }
                            watchcount.setText(watchRecordCount);
                        } else {
                            watchcount.setVisibility(View.GONE);
                        }

                        viewHolder.setText(R.id.tv_comment_time, TimeUtils.getFitTimeSpanByNow(questionInfo.getCreateDate()));

                        // Follow rows open details only from the title and content texts; the item
                        // click listener below does nothing.
                        viewHolder.getView(R.id.tv_question_details).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCurrentPosition = i;
                                Intent intent = new Intent(activity, QuestionDetailsActivity.class);
                                intent.putExtra("questionId", "" + mQuestionDatas.get(i).getQuestionId());
                                startActivityForResult(intent, mCurrentPosition);
                            }
                        });

                        viewHolder.getView(R.id.tv_answer_details).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCurrentPosition = i;
                                Intent intent = new Intent(activity, QuestionDetailsActivity.class);
                                intent.putExtra("questionId", "" + mQuestionDatas.get(i).getQuestionId());
                                startActivityForResult(intent, mCurrentPosition);
                            }
                        });
                    }

                    @Override
                    public void onBindViewHolder(final ViewHolder holder, final int position) {
                        super.onBindViewHolder(holder, position);
                    }
                };
                mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                // Same footer rule as the question list.
                if (mQuestionDatas.size() == 0) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    mTwinklingRefreshLayout.setBottomView(new LoadMoreView(activity));//底部View
                }
                break;
        }
        // Runs after the switch so the wrapper wraps the adapter just built.
        setUpEmptyAdapter();
    }

    /**
     * Wraps mCommonAdapter in an EmptyWrapper and installs the wrapper as the RecyclerView
     * adapter. When the list has no rows, the wrapper shows an empty view with a logo and a
     * message for the current tab. Every later notify call in this fragment goes to the wrapper.
     */
    private void setUpEmptyAdapter() {
        mEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);

        logo.setBackgroundResource(R.drawable.icon_myqa_nodata);
        switch (TAG) {
            case QUESTION:
                text.setText("暂无提问");
                break;
            case ANSWER:
                text.setText("暂无回答");
                break;
            case FOLLOW:
                text.setText("暂无关注");
                break;
        }
        // Inflating with a null parent leaves the view without layout params, so MATCH_PARENT is
        // set explicitly to make the empty view fill the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mEmptyWrapper);
    }

    /**
     * Acts on the row in mCurrentPosition; requestCode is not read. Result code 202 opens the
     * answer details for the answer at that row. In the question and answer tabs code 2 removes
     * the row, and in the follow tab code 3 does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 202) {//跳转到回答详情
            Intent intent = new Intent(activity, AnswerDetailsActivity.class);//回答详情
            intent.putExtra("answerId", "" + mAnswerDatas.get(mCurrentPosition).getAnswerId());
            startActivity(intent);
        } else {
            switch (TAG) {
                case QUESTION:
                    if (resultCode == 2) {//删除问题
                        // After the removal, rows from the removed index to the end are rebound so
                        // their captured index i and last-row divider stay current. With 5 rows
                        // and index 2 removed, 4 remain and rows 2 and 3 are rebound (count 4 -
                        // 2).
                        mQuestionDatas.remove(mCurrentPosition);
                        mEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                        mEmptyWrapper.notifyItemRangeChanged(mCurrentPosition, mQuestionDatas.size() - mCurrentPosition);
                    }
                    break;
                case ANSWER:
                    if (resultCode == 2) {//删除回答
                        // Same removal and rebinding as the question tab, applied to the answer
                        // list.
                        mAnswerDatas.remove(mCurrentPosition);
                        mEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                        mEmptyWrapper.notifyItemRangeChanged(mCurrentPosition, mAnswerDatas.size() - mCurrentPosition);
                    }
                    break;
                case FOLLOW:
                    if (resultCode == 3) {//删除关注（问题）
                        // Same removal and rebinding, applied to the followed-questions list.
                        mQuestionDatas.remove(mCurrentPosition);
                        mEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                        mEmptyWrapper.notifyItemRangeChanged(mCurrentPosition, mQuestionDatas.size() - mCurrentPosition);
                    }
                    break;
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void clickEvent(View v) {


    }

    //设置tag标志位，表示加载哪页数据
    public MyQAFragment setTag(int tag) {
        // Must be called before the first load, since loadData and setUpRecyclerView read TAG. It
        // returns this so setup can be chained, e.g. new
        // MyQAFragment().setTag(MyQAFragment.ANSWER).setToMemberId(id).
        this.TAG = tag;
        return this;
    }

    //设置tomemberId值，表示加载哪个人的数据
    public MyQAFragment setToMemberId(String id) {
        // Returns this for the same chaining; every request in loadData sends the id as
        // toMemberId.
        this.tomemberId = id;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this view; the null check covers a fragment destroyed
        // before attachView ran.
        if (mQAPresenter != null) {
            mQAPresenter.detachView();
        }

    }

}
