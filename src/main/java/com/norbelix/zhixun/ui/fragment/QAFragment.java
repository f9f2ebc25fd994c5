/*
 * Shows the question list page by page from QAPresenter, with pull-to-refresh, load-more and a
 * multi-state loading layout. loadType records which kind of request is in flight; setUpData or
 * the refresh listener sets it, so requestResult knows whether to rebuild, replace or append the
 * shared list, and complete knows which indicator to stop. pageNum returns to 1 on each pull
 * refresh and advances only after a full page of pageSize items. Tapping a row opens its details,
 * and the result codes that come back can remove that row, put a saved question on top or open the
 * save screen. While the fragment is started, an RxBus event scrolls back to the top and starts a
 * refresh.
 */
package com.norbelix.zhixun.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.QuestionInfo;
import com.norbelix.zhixun.recyclerview.DividerItemDecoration;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.LoginActivity;
import com.norbelix.zhixun.ui.activity.QuestionDetailsActivity;
import com.norbelix.zhixun.ui.activity.SaveQuestionActivity;
import com.norbelix.zhixun.ui.contract.QAContract;
import com.norbelix.zhixun.ui.presenter.QAPresenter;
import com.norbelix.zhixun.ui.widget.MyScrollView;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.header.NorbeLixRefreshView;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.StringUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答页面
 */
public class QAFragment extends BaseFragment implements QAContract.View {

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private QAPresenter mQAPresenter;
    /**
     * Backs the adapter. Every load clears, refills or appends to this same list object and is
     * followed by an adapter notify call. Click positions and mCurrentPosition index into it
     * directly.
     */
    private List<QuestionInfo> mQAndAInfos = new ArrayList<>();
    /**
     * Stays null until the first FIRST_LOAD result builds the RecyclerView. onRefresh checks it
     * for null to choose between FIRST_LOAD and PULL_REFRESH.
     */
    private CommonAdapter mAdapter;

    private LoadingLayout mLoadingLayout;
    private ImageView mAddQuestion;

    //每页请求的数据条数
    private int pageSize = 20;
    //请求的页数
    private int pageNum = 1;

    //标记刷新的类型
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = FIRST_LOAD + 1;
    private static final int LOAD_MORE = PULL_REFRESH + 1;

    //类型
    private int loadType = FIRST_LOAD;

    //当前点击的条目的position
    private int mCurrentPosition = 0;

    private MyScrollView mScrollView;

    /**
     * Held between onStart and onStop so that the scroll-to-top subscription can be disposed when
     * the fragment stops.
     */
    private Disposable mRxBusDisposable;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_qanda;
    }

    @Override
    public void attachView() {
        // The presenter is created here and given this view. loadData and onDestroy rely on this
        // field.
        mQAPresenter = new QAPresenter();
        mQAPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object o, int tag) {
        // Only tag 1, the question list, is handled. The result is cast to List<QuestionInfo>
        // without a check.
        switch (tag) {
            case 1:
                List<QuestionInfo> qaInfoList = (List<QuestionInfo>) o;
                // FIRST_LOAD replaces the list and builds the RecyclerView and adapter.
                // PULL_REFRESH replaces the list in place. LOAD_MORE appends to it.
                switch (loadType) {
                    case FIRST_LOAD:
                        mQAndAInfos.clear();
                        mQAndAInfos.addAll(qaInfoList);
                        setUpRecyclerView();
                        break;
                    case PULL_REFRESH:
                        mQAndAInfos.clear();
                        mQAndAInfos.addAll(qaInfoList);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case LOAD_MORE:
                        mQAndAInfos.addAll(qaInfoList);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                // A short page turns load-more off. With pageSize 20, a load returning 20 items
                // enables load-more and moves pageNum from 1 to 2. A following page of 7 items
                // then disables load-more and leaves pageNum at 2.
                if(qaInfoList.size() < pageSize){
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    //设置可以加载更多操作
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum ++;
                }
                break;
        }
    }

    @Override
    public void prepare() {
        // No load type does anything before a request.
        switch (loadType) {
            case FIRST_LOAD:
                break;
        }
    }

    @Override
    public void complete(int tag) {
        // Stops the indicator that matches the current request: FIRST_LOAD and PULL_REFRESH end
        // the header refresh, and LOAD_MORE ends the footer.
        switch (loadType) {
            case FIRST_LOAD:
                mTwinklingRefreshLayout.finishRefreshing();
                // Only on a first load does the tag pick the LoadingLayout status: tag 1 gives 3,
                // tag 2 gives 2, and tag 3 gives 0. Only tag 3 also makes the add-question button
                // visible.
                switch (tag) {
                    case 1:
                        mLoadingLayout.setStatus(3);
                        break;
                    case 2:
                        mLoadingLayout.setStatus(2);
                        break;
                    case 3:
                        mLoadingLayout.setStatus(0);
                        mAddQuestion.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case PULL_REFRESH:
                mTwinklingRefreshLayout.finishRefreshing();
                break;
            case LOAD_MORE:
                mTwinklingRefreshLayout.finishLoadmore();
                break;
        }

    }

    @Override
    public void setUpView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.qanda_rv);
        mScrollView = (MyScrollView) view.findViewById(R.id.qanda_sv);

        //多状态布局
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_qanda);
        // Status 4 is set before any data arrives, and set again when the user asks to reload.
        mLoadingLayout.setStatus(4);

        //刷新框架
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.trefresh_qanda);

        mAddQuestion = (ImageView) view.findViewById(R.id.iv_addqa);
        // Clicks on the add button come back to this fragment and are handled in clickEvent.
        mAddQuestion.setOnClickListener(this);
        //处理重新加载事件
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // A reload restarts as a FIRST_LOAD through setUpData.
                mLoadingLayout.setStatus(4);
                setUpData();
            }
        });

        setUpRefreshLayout();
    }

    /**
     * 设置刷新控件
     */
    private void setUpRefreshLayout() {
        //设置头部
        mTwinklingRefreshLayout.setHeaderView(new NorbeLixRefreshView(activity));
        //设置底部
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(activity));
        //设置监听操作
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // If no adapter exists yet, the refresh counts as a first load so the list still
                // gets built. In either case paging restarts at page 1.
                loadType = mAdapter == null ? FIRST_LOAD : PULL_REFRESH;
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageNum is not changed here. requestResult already advanced it after the last
                // full page.
                loadType = LOAD_MORE;
                loadData();
            }
        });
    }

    /**
     * 设置RecyclerView
     */
    private void setUpRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
        //如果知道内容的大小在变化后不会改变的时候，通过设置这个可以提高性能
        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the enclosing MyScrollView instead of
        // scrolling by itself.
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = new CommonAdapter<QuestionInfo>(activity, R.layout.item_qanda, mQAndAInfos) {

            @Override
            protected void convert(final ViewHolder viewHolder, QuestionInfo qaInfo, int i) {
                //开启自适应布局
                AutoUtils.autoSize(viewHolder.getConvertView());

                //参与者头像列表
                FrameLayout imgList = viewHolder.getView(R.id.fl_headlist);
                //防止因为复用造成数据混乱
                imgList.removeAllViews();

                //标题
                viewHolder.setText(R.id.tv_qanda_title, qaInfo.getQuestionTitle());
                //问题描述
                viewHolder.setText(R.id.tv_qanda_content, qaInfo.getQuestionContent());

                // The read count shows only when positive. From 10000 up it is formatted by
                // NumberUtils.convertWatchCount with divisor 10000 plus a "w" suffix; below that
                // it is the plain number, so 9999 shows as "9999".
                TextView watchcount = viewHolder.getView(R.id.tv_watchcount);
                if (qaInfo.getReadNumber() > 0) {
                    watchcount.setVisibility(View.VISIBLE);
                    String watchRecordCount = "" + qaInfo.getReadNumber();
                    if (qaInfo.getReadNumber() >= 10000) {
                        watchRecordCount = NumberUtils.convertWatchCount(qaInfo.getReadNumber(), 10000) + "w";
                    }
                    watchcount.setText(watchRecordCount);
                } else {
                    watchcount.setVisibility(View.GONE);
                }

                //参与人数
                TextView answerNumber = viewHolder.getView(R.id.tv_qa_count);
                // Each avatar is 54 by 54. Only the first five URLs from getHeadImgs are drawn,
                // even if the list holds more.
                int width = 54;
                if (qaInfo.getMemberCount() > 0) {
                    ImageView headImg;
                    for (int j = 0; j < qaInfo.getHeadImgs().size(); j++) {
                        if (j < 5) {
                            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(54, 54);
                            headImg = (ImageView) LayoutInflater.from(activity).inflate(R.layout.widget_img, null).findViewById(R.id.iv_heads);
                            //头像依次重叠排列
                            if (j > 0) {
                                // The right margin grows by 44 per index (54 * j - 10 * j): j=1
                                // gives 44, j=2 gives 88 and j=4 gives 176.
                                frameParams.setMargins(0, 0, width * j - j * 10, 0);
                            } else {
                                frameParams.setMargins(0, 0, 0, 0);
                            }
                            headImg.setLayoutParams(frameParams);
                            // Glide loads each URL into a freshly inflated view and shows
                            // icon_my_error as the placeholder while loading.
                            Glide.with((Activity) activity).load((String) qaInfo.getHeadImgs().get(j)).dontAnimate().placeholder(R.drawable.icon_my_error).into(headImg);
                            imgList.addView(headImg);
                        }
                    }

                    // The member count is written into the text, and also passed as a separate
                    // string to StringUtils.covertColorText together with the color #116df1.
                    answerNumber.setText(StringUtils.covertColorText(" 等" + qaInfo.getMemberCount() + "人参与问答", "" + qaInfo.getMemberCount(), "#116df1"));
                    answerNumber.setVisibility(View.VISIBLE);
                    imgList.setVisibility(View.VISIBLE);
                } else {
                    imgList.removeAllViews();
                    answerNumber.setVisibility(View.GONE);
                    imgList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                //获取到当前点击的条目的位置
                mCurrentPosition = i;
                // The clicked position doubles as the request code. mCurrentPosition is read again
                // in onActivityResult to find the row to remove.
                Intent intent = new Intent(activity, QuestionDetailsActivity.class);
                intent.putExtra("questionId", mQAndAInfos.get(i).getQuestionId() + "");
                startActivityForResult(intent, mCurrentPosition);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        //设置Adapter
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置数据
     */
    @Override
    public void setUpData() {
        //设置类型为第一次加载
        loadType = FIRST_LOAD;
        loadData();
    }

    /**
     * The first argument is the MD5 of the request path, the pageSize and pageNum pairs and
     * UrlUtils.SECRETKEY joined together, so it changes with every page. The same paging values
     * are also passed as strings.
     */
    private void loadData() {
        mQAPresenter.questionList(MD5Utils.getMD5Str32(new StringBuilder().append("/zhixun-app/rest/qa/questionlistmethod=questionlist")
                .append("&pageSize=")
                .append(pageSize)
                .append("&pageNum=")
                .append(pageNum).append(UrlUtils.SECRETKEY).toString()), "" + pageSize, "" + pageNum);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh subscription is made on every start. Each ScollToTopTag event scrolls the
        // MyScrollView to the top and starts a header refresh.
        mRxBusDisposable = RxBus.get().toFlowable(RxbusTag.ScollToTopTag.class).subscribe(new Consumer<RxbusTag.ScollToTopTag>() {
            @Override
            public void accept(@NonNull RxbusTag.ScollToTopTag scollToTopTag) throws Exception {
                mScrollView.smoothScrollTo(0,0);
                mTwinklingRefreshLayout.startRefresh();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because the subscription is disposed here, events posted while the fragment is stopped
        // are not handled; onStart subscribes again.
        if (mRxBusDisposable != null) {
            mRxBusDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mQAPresenter != null) {
            mQAPresenter.detachView();
        }
    }

    /**
     * Request code used when opening the login and question-creation screens.
     */
    public static final int TAG = 203;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code. Code 2 removes the last clicked row,
        // 100 puts the question returned under "saveQuestion" at the top, and 202 opens
        // SaveQuestionActivity.
        switch (resultCode) {
            case 2:
                mQAndAInfos.remove(mCurrentPosition);
                mAdapter.notifyItemRemoved(mCurrentPosition);
                // The rows after the removed one are rebound so their positions stay current. For
                // example, removing index 3 from 10 items leaves 9 and rebinds 6 rows starting at
                // index 3.
                mAdapter.notifyItemRangeChanged(mCurrentPosition, mQAndAInfos.size() - mCurrentPosition);
                break;
            case 100:
                if (data != null) {
                    QuestionInfo questionInfo = data.getParcelableExtra("saveQuestion");
                    // The new question goes at index 0, the top of the list.
                    mQAndAInfos.add(0, questionInfo);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 202:
                Intent intent1 = new Intent(activity, SaveQuestionActivity.class);
                startActivityForResult(intent1, TAG);
                break;
        }
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_addqa:
                // The static UserInfoUtils.isLogin decides whether the user goes to LoginActivity
                // first. Both paths use request code TAG.
                if (!UserInfoUtils.isLogin) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivityForResult(intent, TAG);
                } else {
                    Intent intent1 = new Intent(activity, SaveQuestionActivity.class);
                    startActivityForResult(intent1, TAG);
                }
                break;
        }
    }


}
