/*
 * Shows one paged list of question-and-answer notifications for the current user: answers,
 * comments, follows or praise, chosen by the integer "type" extra of the starting intent.
 * setUpData reads that type, sets the title and asks MessagePresenter for the first page. Results
 * come back through requestResult, whose tag names the list kind, and through complete, whose tag
 * sets the screen status. On the first load requestResult fills the matching list and builds its
 * adapter inside an EmptyWrapper; later pages come from the footer's load-more and are appended to
 * the same list. The presenter is created in attachView before any load and detached in onDestroy.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.FollowInfo;
import com.norbelix.zhixun.entity.MyAnswerCommentInfo;
import com.norbelix.zhixun.entity.MyAnswerInfo;
import com.norbelix.zhixun.entity.QAPraiseInfo;
import com.norbelix.zhixun.recyclerview.DividerItemDecoration;
import com.norbelix.zhixun.ui.contract.MessageContract;
import com.norbelix.zhixun.ui.presenter.MessagePresenter;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.StringUtils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The four list fields and four EmptyWrapper fields pair up by kind, but the single RecyclerView
 * is given the adapter of whichever kind the type extra selects.
 */
public class QAMessageDetailsActivity extends BaseActivity implements MessageContract.View {

    private LoadingLayout mLoadingLayout;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Each wrapper stays null until its setup method runs on a first-load result, so the
     * notifyDataSetChanged call in the LOAD_MORE branch relies on the first page having arrived.
     */
    private EmptyWrapper mPEmptyWrapper;
    private EmptyWrapper mREmptyWrapper;
    private EmptyWrapper mCEmptyWrapper;
    private EmptyWrapper mFEmptyWrapper;
    /**
     * These lists are handed to the adapters, so appending to them and then notifying the wrapper
     * is how a new page appears on screen.
     */
    private ArrayList<QAPraiseInfo> mPraiseInfos = new ArrayList<>();
    private ArrayList<MyAnswerInfo> mRevertVosBeans = new ArrayList<>();
    private ArrayList<MyAnswerCommentInfo> myAnswerCommentBeans = new ArrayList<>();
    private ArrayList<FollowInfo> mFollowBeans = new ArrayList<>();
    /**
     * Sent with every request and compared with each result's size to decide whether another page
     * may exist.
     */
    private int pageSize = 20;
    /**
     * One-based page index; requestResult advances it only when a full page came back, so the next
     * load-more asks for the following page.
     */
    private int pageNum = 1;
    /**
     * Chooses how requestResult merges a result: FIRST_LOAD replaces the list and builds the
     * adapter, LOAD_MORE appends, and the PULL_REFRESH branch leaves the data as it is.
     */
    private int loadType = FIRST_LOAD;
    private static final int FIRST_LOAD = 0;//首次进入进行数据加载
    private static final int PULL_REFRESH = 1;//下拉刷新
    private static final int LOAD_MORE = 2;//上拉加载
    private MessagePresenter mMessagePresenter;
    /**
     * Values 1 to 4 select answers, comments, follows and praise; onLoadMore reads it again to
     * call the matching loader.
     */
    private int type;


    @Override
    protected void setUpContentView() {
        // The generic title given here is replaced by setUpTitle in setUpData when type is 1 to 4.
        setContentView(R.layout.activity_message_details, R.string.my_message, 0);
    }

    @Override
    protected void attachView() {
        // The loaders call the presenter without a null check, so they rely on this having run
        // before setUpData.
        mMessagePresenter = new MessagePresenter();
        mMessagePresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // Tags 7, 4, 5 and 6 carry praise, answer, comment and follow lists; each unchecked cast
        // assumes the list type matches the tag. Each branch's load-more decision runs after any
        // setup call, so it is the setting that remains.
        switch (tag) {
            case 7:
                List<QAPraiseInfo> praiseDatas = (List<QAPraiseInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        mPraiseInfos.clear();
                        mPraiseInfos.addAll(praiseDatas);
                        setUpPRecyclerView();
                        break;
                    case PULL_REFRESH:
                        break;
                    case LOAD_MORE:
                        mPraiseInfos.addAll(praiseDatas);
                        mPEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                // With pageSize 20, a page of 20 enables load-more and moves pageNum from 1 to 2;
                // a later page of 7 is appended, load-more is turned off and pageNum stays 2. An
                // empty first page also turns it off, leaving only the empty view.
                if (praiseDatas.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            // Same merge and paging steps as the praise branch, applied to answers.
            case 4:
                List<MyAnswerInfo> resultDatas = (List<MyAnswerInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        mRevertVosBeans.clear();
                        mRevertVosBeans.addAll(resultDatas);
                        setUpRRecyclerView();
                        break;
                    case PULL_REFRESH:
                        break;
                    case LOAD_MORE:
                        mRevertVosBeans.addAll(resultDatas);
                        mREmptyWrapper.notifyDataSetChanged();
                        break;
                }
                if (resultDatas.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            // Same merge and paging steps, applied to comments.
            case 5:
                List<MyAnswerCommentInfo> commentDatas = (List<MyAnswerCommentInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        myAnswerCommentBeans.clear();
                        myAnswerCommentBeans.addAll(commentDatas);
                        setUpCRecyclerView();
                        break;
                    case PULL_REFRESH:
                        break;
                    case LOAD_MORE:
                        myAnswerCommentBeans.addAll(commentDatas);
                        mCEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                if (commentDatas.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            // Same merge and paging steps, applied to follows.
            case 6:
                List<FollowInfo> followDatas = (List<FollowInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        mFollowBeans.clear();
                        mFollowBeans.addAll(followDatas);
                        setUpFRecyclerView();
                        break;
                    case PULL_REFRESH:
                        break;
                    case LOAD_MORE:
                        mFollowBeans.addAll(followDatas);
                        mFEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                if (followDatas.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
        }
    }

    /**
     * Nothing is done when a request starts; the screen status is set in setUpView and in onReload
     * instead.
     */
    @Override
    public void prepare() {
        
    }

    @Override
    public void complete(int tag) {
        // On the first load the tag sets the whole-screen LoadingLayout status (tag 1 gives 3, 2
        // gives 2, 3 gives 0). While loading more, only the footer is finished, whatever the tag,
        // so the list already shown stays in place.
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
                }
                break;
            case LOAD_MORE:
                mTwinklingRefreshLayout.finishLoadmore();
                break;
        }
    }

    @Override
    protected void clickEvent(View v) {
        
    }

    @Override
    protected void setUpView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.message_rv);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.trefresh_message);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_message);
        // The layout is put in status 4 before any data is requested, and again on reload just
        // before setUpData repeats the first load.
        mLoadingLayout.setStatus(4);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Going through setUpData sets loadType back to FIRST_LOAD, so the next result
                // rebuilds the adapter; pageNum keeps its current value.
                mLoadingLayout.setStatus(4);
                setUpData();
            }
        });
        // Pull-down refresh is switched off and the footer is a LoadMoreView, so paging is driven
        // through onLoadMore.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Setting loadType first tells requestResult to append and tells complete to
                // finish the footer instead of touching the loading layout.
                loadType = LOAD_MORE;
                // Any type value outside 1 to 4 starts no request.
                switch (type) {
                    case 1://回答
                        loadRevertData();
                        break;
                    case 2://评论
                        loadCommentData();
                        break;
                    case 3://关注
                        loadFollowData();
                        break;
                    case 4://赞
                        loadPraiseData();
                        break;
                }
            }
        });
    }


    /**
     * Builds the praise list on the first result. It sets the layout manager and divider, binds
     * each QAPraiseInfo to item_praise, and installs an EmptyWrapper with a no-praise view.
     */
    private void setUpPRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        CommonAdapter commonAdapter = new CommonAdapter<QAPraiseInfo>(this, R.layout.item_praise, mPraiseInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, QAPraiseInfo praiseInfo, int i) {
                // Applies the autolayout library's size scaling to the item view before its texts
                // are set.
                AutoUtils.autoSize(viewHolder.getConvertView());
                TextView textView = viewHolder.getView(R.id.tv_praise_name);
                String name = praiseInfo.getNickName() + "赞了你";
                // The full sentence, the nickname inside it and a color string are passed to
                // StringUtils.covertColorText, and its result becomes the text.
                textView.setText(StringUtils.covertColorText(name,praiseInfo.getNickName(),"#116df1"));
                // A praise points at either an answer or a comment. When getAnswerVo() is null,
                // the name, content and time on this and the next lines come from getQaCommentVo()
                // instead.
                viewHolder.setText(R.id.tv_comment_name,praiseInfo.getAnswerVo()==null?praiseInfo.getQaCommentVo().getNickNameX():praiseInfo.getAnswerVo().getNickName());
                viewHolder.setText(R.id.tv_comment_content,praiseInfo.getAnswerVo()==null?praiseInfo.getQaCommentVo().getQaCommentContent():praiseInfo.getAnswerVo().getAnswerContent());
                viewHolder.setText(R.id.tv_praise_time, TimeUtils.getFitTimeSpanByNow(praiseInfo.getCreateDate()));
                viewHolder.setText(R.id.tv_comment_time,TimeUtils.getFitTimeSpanByNow(praiseInfo.getAnswerVo()==null?praiseInfo.getQaCommentVo().getCreateDateX():praiseInfo.getAnswerVo().getCreateDate()));
            }

            // Delegates to super only; binding itself happens in convert.
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        // An empty first page turns load-more off here; requestResult then sets it again from the
        // page size.
        if (mPraiseInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        // The wrapper shows the empty view in place of rows whenever the inner adapter has no
        // items.
        mPEmptyWrapper = new EmptyWrapper<>(commonAdapter);
        // Inflating with a null parent drops the layout parameters of the XML root, so they are
        // set explicitly below to fill the list area.
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_praise_nodata);
        text.setText("还没有被点赞");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPEmptyWrapper.setEmptyView(view);
        // The wrapper, not the inner adapter, is set on the RecyclerView, which is why
        // requestResult notifies the wrapper.
        mRecyclerView.setAdapter(mPEmptyWrapper);
    }

    /**
     * Builds the answer list with item_revert; tapping a row opens QuestionDetailsActivity for the
     * question that answer belongs to.
     */
    private void setUpRRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        CommonAdapter commonAdapter = new CommonAdapter<MyAnswerInfo>(this, R.layout.item_revert, mRevertVosBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, MyAnswerInfo revertVosBean, int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                TextView textView = viewHolder.getView(R.id.tv_revert_name);
                String name;
                // answerType 1 gives the "answered you" sentence; every other value gives
                // "answered a question you follow".
                if (revertVosBean.getAnswerType() == 1) {
                    name = revertVosBean.getNickName()+"回答了你";
                }else {
                    name = revertVosBean.getNickName()+"回答了你关注的问题";
                }
                textView.setText(StringUtils.covertColorText(name,revertVosBean.getNickName(),"#116df1"));
                viewHolder.setText(R.id.tv_revert_time, TimeUtils.getFitTimeSpanByNow(revertVosBean.getCreateDate()));
                viewHolder.setText(R.id.tv_revert_content,revertVosBean.getAnswerContent());
                // The lower part of the row shows the answered question: its nickname, title and
                // creation time.
                viewHolder.setText(R.id.tv_comment_name,revertVosBean.getQuestionVo().getNickName());
                viewHolder.setText(R.id.tv_comment_content,revertVosBean.getQuestionVo().getQuestionTitle());
                viewHolder.setText(R.id.tv_comment_time,TimeUtils.getFitTimeSpanByNow(revertVosBean.getQuestionVo().getCreateDate()));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(QAMessageDetailsActivity.this, QuestionDetailsActivity.class);
                // The question id is turned into a String by concatenation, so the receiving
                // screen gets "questionId" as a String extra.
                intent.putExtra("questionId", "" + mRevertVosBeans.get(position).getQuestionVo().getQuestionId());
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unhandled.
                return false;
            }
        });
        if (mPraiseInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        mREmptyWrapper = new EmptyWrapper<>(commonAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_revert_nodata);
        text.setText("还没有收到回答");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mREmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mREmptyWrapper);
    }

    /**
     * Builds the comment list, reusing item_revert. The upper part shows the comment, and the
     * lower part shows the answer it was made on; tapping opens AnswerDetailsActivity.
     */
    private void setUpCRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        CommonAdapter commonAdapter = new CommonAdapter<MyAnswerCommentInfo>(this, R.layout.item_revert, myAnswerCommentBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, MyAnswerCommentInfo revertVosBean, int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                TextView textView = viewHolder.getView(R.id.tv_revert_name);
                String name = revertVosBean.getNickName() + "评论了你";
                textView.setText(StringUtils.covertColorText(name,revertVosBean.getNickName(),"#116df1"));
                viewHolder.setText(R.id.tv_revert_time, TimeUtils.getFitTimeSpanByNow(revertVosBean.getCreateDate()));
                viewHolder.setText(R.id.tv_revert_content,revertVosBean.getQaCommentContent());
                // Every comment is read as attached to an answer; getAnswerVo() supplies the lower
                // row and the click target.
                viewHolder.setText(R.id.tv_comment_name,revertVosBean.getAnswerVo().getNickName());
                viewHolder.setText(R.id.tv_comment_content,revertVosBean.getAnswerVo().getAnswerContent());
                viewHolder.setText(R.id.tv_comment_time,TimeUtils.getFitTimeSpanByNow(revertVosBean.getAnswerVo().getCreateDate()));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(QAMessageDetailsActivity.this, AnswerDetailsActivity.class);
                // The answer id goes out as a String extra "answerId", built by concatenation like
                // the question id.
                intent.putExtra("answerId", "" + myAnswerCommentBeans.get(position).getAnswerVo().getAnswerId());
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        if (mPraiseInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        mCEmptyWrapper = new EmptyWrapper<>(commonAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_revert_nodata);
        text.setText("还没有收到评论");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mCEmptyWrapper);
    }

    /**
     * Builds the follow list with item_follow. Each row shows who followed, when, and the followed
     * question's title; tapping opens QuestionDetailsActivity for that question.
     */
    private void setUpFRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        CommonAdapter commonAdapter = new CommonAdapter<FollowInfo>(this, R.layout.item_follow, mFollowBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, FollowInfo revertVosBean, int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                TextView textView = viewHolder.getView(R.id.tv_praise_name);
                String name = revertVosBean.getNickName() + "关注了你的问题";
                textView.setText(StringUtils.covertColorText(name,revertVosBean.getNickName(),"#116df1"));
                viewHolder.setText(R.id.tv_praise_time, TimeUtils.getFitTimeSpanByNow(revertVosBean.getCreateDate()));
                viewHolder.setText(R.id.tv_comment_content,revertVosBean.getQuestionVo().getQuestionTitle());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(QAMessageDetailsActivity.this, QuestionDetailsActivity.class);
                // Uses the same String "questionId" extra as the answer list, so both open the
                // question screen the same way.
                intent.putExtra("questionId", "" + mFollowBeans.get(position).getQuestionVo().getQuestionId());
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        if (mPraiseInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        mFEmptyWrapper = new EmptyWrapper<>(commonAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_revert_nodata);
        text.setText("还没有被关注");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mFEmptyWrapper);
    }

    @Override
    protected void setUpData() {
        // Every call, including the reload from LoadingLayout, starts as a first load, so its
        // result replaces the list and builds a new adapter.
        loadType = FIRST_LOAD;
        // When the extra is missing the default 0 matches no case, so no title is set and no
        // request is made.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1://回答
                setUpTitle("回答");
                loadRevertData();
                break;
            case 2://评论
                setUpTitle("评论");
                loadCommentData();
                break;
            case 3://关注
                setUpTitle("关注");
                loadFollowData();
                break;
            case 4://赞
                setUpTitle("赞");
                loadPraiseData();
                break;
        }
    }

    /**
     * Signs the request with the 32-character MD5 of the API path, the user id, the pageSize and
     * pageNum query text and a key constant from UrlUtils. The user id, page size and page number
     * are also sent as strings. For page 2 the hashed text ends with "pageSize=20&pageNum=2"
     * followed by the key, so the signature is recomputed for every page.
     */
    private void loadPraiseData() {
        mMessagePresenter.qAPraises(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/qapraisenews/" + UserInfoUtils.id + "pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                UserInfoUtils.id, "" + pageSize, "" + pageNum);
    }


    /**
     * Same signing scheme over the answer-news path, feeding the tag 4 branch of requestResult.
     */
    private void loadRevertData() {
        mMessagePresenter.revertQANews(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/qaanswernews/" + UserInfoUtils.id + "pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                UserInfoUtils.id, "" + pageSize, "" + pageNum);
    }


    /**
     * Same signing scheme over the comment-news path.
     */
    private void loadCommentData() {
        mMessagePresenter.qAComments(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/qacommentnews/" + UserInfoUtils.id + "pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                UserInfoUtils.id, "" + pageSize, "" + pageNum);
    }

    /**
     * Same signing scheme over the attention-news path, used for the follow list.
     */
    private void loadFollowData() {
        mMessagePresenter.qAFollows(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/qaattentionnews/" + UserInfoUtils.id + "pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                UserInfoUtils.id, "" + pageSize, "" + pageNum);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before attachView created the presenter; detachView
        // pairs with the attachView call made there.
        if (mMessagePresenter != null) {
            mMessagePresenter.detachView();
        }
    }
}
