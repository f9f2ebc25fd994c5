/*
 * Shows the signed-in user's works. The screen has a header with avatar, nickname and totals for
 * reads, collections, comments and articles, and a paged list of articles with their review state
 * below it. MyWorksPresenter performs the requests and reports back through requestResult and
 * complete with an integer tag. The field loadType, set before each loadData call, decides whether
 * a returned page replaces or extends mArticleInfos. The adapter is built when the first page
 * arrives and is wrapped in an EmptyWrapper. The withdraw and delete actions store their row in
 * mCurrentPosition so the later result can update that row.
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

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.MyWorksInfo;
import com.norbelix.zhixun.entity.MyWorksListInfo;
import com.norbelix.zhixun.ui.contract.MyWorksContract;
import com.norbelix.zhixun.ui.presenter.MyWorksPresenter;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.ui.widget.WorksEditDialog;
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
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的 - 作品管理
 */
public class MyWorksActivity extends BaseActivity implements MyWorksContract.View {

    /**
     * Values for loadType, which tells requestResult and complete which kind of request a response
     * belongs to.
     */
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;

    private TwinklingRefreshLayout mTwinklingRefreshLayout;//刷新控件
    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;

    private ImageView iv_my_icon;   // 我的头像
    private TextView tv_my_nickname;    // 我的昵称
    private TextView tv_read_count;     // 阅读量
    private TextView tv_look_count;     // 收藏数
    private TextView tv_comment_count; // 总评论数
    private TextView tv_article_count;  // 总文章数

    private CommonAdapter mCommonAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Backing list handed to the adapter in setUpRecyclerView; each later change to it is followed
     * by a notify call on mEmptyWrapper rather than by building a new adapter.
     */
    private ArrayList<MyWorksListInfo> mArticleInfos = new ArrayList<>();

    private MyWorksPresenter mMyWorksPresenter;

    /**
     * Row index captured when a withdraw or delete is confirmed; read back when the tag 4 or 5
     * result arrives, so only the most recent action's row is updated.
     */
    private int mCurrentPosition = 0;   // 当前操作position
    private int pageSize = 20;
    /**
     * Next page to request, starting at 1; requestResult increments it only when a full page of
     * pageSize items came back.
     */
    private int pageNum = 1;
    private int loadType = FIRST_LOAD;
    /**
     * Sent unchanged as the type query parameter and folded into the list request's signature.
     */
    private int type = 0;   // 文章类型

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_myworks, R.string.app_name, 2);
    }

    @Override
    protected void attachView() {
        // The presenter holds this activity as its view until onDestroy detaches it.
        mMyWorksPresenter = new MyWorksPresenter();
        mMyWorksPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // The tag tells which request answered: 1 carries a MyWorksInfo for the header totals, 2 a
        // page of MyWorksListInfo, 4 follows a withdraw and 5 follows a delete.
        switch (tag) {
            case 1:
                MyWorksInfo info = (MyWorksInfo) result;
                tv_read_count.setText("" + info.getReadNum());
                tv_look_count.setText("" + info.getCollectionNum());
                tv_article_count.setText("" + info.getArticleNum());
                tv_comment_count.setText("" + info.getCommentNum());
                break;
            case 2:
                // The same tag 2 branch serves first load, reload and paging; loadType is read
                // here and not passed with the response, so it must still hold the value set
                // before the matching loadData call.
                List<MyWorksListInfo> resultDatas = (List<MyWorksListInfo>) result;
                switch (loadType) {
                    // The first page creates the adapter, since no RecyclerView adapter exists
                    // before data arrives.
                    case FIRST_LOAD:
                        mArticleInfos.clear();
                        mArticleInfos.addAll(resultDatas);
                        setUpRecyclerView();
                        break;
                    case PULL_REFRESH:
                        mArticleInfos.clear();
                        mArticleInfos.addAll(resultDatas);
                        // A reload can arrive before any adapter exists, for example after a new
                        // article is saved while the first load failed, so the adapter is built
                        // here if needed.
                        if (mEmptyWrapper == null) {
                            setUpRecyclerView();
                        } else {
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                        break;
                    // Appends rather than replaces, relying on an earlier first load having
                    // created mEmptyWrapper.
                    case LOAD_MORE:
                        mArticleInfos.addAll(resultDatas);
                        mEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                // A short page means the server has no more rows. For example, with pageSize 20, a
                // first page of 20 rows turns load-more on and moves pageNum to 2, and a following
                // page of 7 rows turns it off and leaves pageNum at 2. This runs after
                // setUpRecyclerView, so it decides the final load-more state.
                if (resultDatas.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;  // 页码加1
                }
                break;
            case 4:
                ToastUtils.showShort(this, "撤回成功");
                if (mEmptyWrapper != null) {
                    // Marks the row locally with status 6, the withdrawn state, so it is redrawn
                    // as withdrawn without refetching the list.
                    mArticleInfos.get(mCurrentPosition).setStatus(6);
                    mEmptyWrapper.notifyItemChanged(mCurrentPosition);
                }
                break;
            case 5:
                ToastUtils.showShort(this, "删除成功");
                if (mEmptyWrapper != null) {
                    // The row's click handlers captured their index when bound. After removing one
                    // row, the rows behind it are rebound so their captured index matches the new
                    // position. For example, with 5 rows and position 2 deleted, the range
                    // restarts at 2 with count 5 - 1 - 2 = 2.
                    mArticleInfos.remove(mCurrentPosition);
                    mEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                    mEmptyWrapper.notifyItemRangeChanged(mCurrentPosition, mArticleInfos.size() - mCurrentPosition);
                }
                break;
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
        // Only the first load drives the full-screen LoadingLayout, mapping the presenter's
        // completion tag to a loading status. Load-more only stops the footer animation, and a
        // reload triggered from onActivityResult changes no loading state here.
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
    protected void setUpStatusBar() {
        // Status bar setup that keeps the content from fitting system windows and uses light
        // status bar text.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mImmersionBar.fitsSystemWindows(false).statusBarDarkFont(false).init();
    }

    @Override
    protected void setUpView() {
        iv_my_icon = findViewById(R.id.iv_my_icon);
        tv_my_nickname = findViewById(R.id.tv_my_nickname);
        tv_read_count = findViewById(R.id.tv_read_count);
        tv_look_count = findViewById(R.id.tv_look_count);
        tv_comment_count = findViewById(R.id.tv_comment_count);
        tv_article_count = findViewById(R.id.tv_article_count);
        findViewById(R.id.iv_save_article).setOnClickListener(this);
        findViewById(R.id.iv_back_myworks).setOnClickListener(this);
        mTwinklingRefreshLayout = findViewById(R.id.tr_myworks);
        mLoadingLayout = findViewById(R.id.loading_myworks);
        // Starts in the status also used by the reload button, before any data is requested.
        mLoadingLayout.setStatus(4);
        // Retry after a failed first load requests the stats and the current pageNum again as a
        // first load, so the list is rebuilt instead of appended to.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadingLayout.setStatus(4);
                loadType = FIRST_LOAD;
                loadData();
            }
        });
        //禁用下拉刷新
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mRecyclerView = findViewById(R.id.rl_myworks);
        mTwinklingRefreshLayout.setEnableRefresh(false);
        //设置加载更多的样式
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        //设置触发加载监听
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            // Pull-to-refresh is disabled, so only the footer's load-more path triggers loadData
            // from here, and it appends the next page.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadType = LOAD_MORE;
                loadData();
            }
        });
    }

    /**
     * Called once per first load, or on a reload when no adapter exists yet. It creates a fresh
     * CommonAdapter over mArticleInfos, wraps it in mEmptyWrapper and sets it on the RecyclerView.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);  // 禁用嵌套滑动
        // convert runs for every bound row. It wires the details button and switches the layout by
        // status: 1 shows the reading counters, 4 shows under review, 5 shows not passed with time
        // and reason, and 6 shows withdrawn.
        mCommonAdapter = new CommonAdapter<MyWorksListInfo>(this, R.layout.item_myworks, mArticleInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, final MyWorksListInfo myWorksListInfo, final int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                viewHolder.setText(R.id.tv_title, myWorksListInfo.getArticleTitle());
                ImageView iv_status = viewHolder.getView(R.id.iv_auth_status);
                TextView tv_status = viewHolder.getView(R.id.tv_auth_status);
                // The listener closes over this row's item and index i at bind time, which is why
                // the delete path rebinds the rows that follow.
                viewHolder.getView(R.id.iv_details).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows under review, status 4, offer no edit dialog; their details icon is
                        // also hidden below.
                        if (myWorksListInfo.getStatus() != 4) {
                            WorksEditDialog mDeleteDialog = new WorksEditDialog(
                                    MyWorksActivity.this, myWorksListInfo.getStatus(),
                                    new WorksEditDialog.IONClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The edit dialog is given the row's status and
                                            // reports which option was tapped; both withdraw and
                                            // delete ask for confirmation before any request is
                                            // sent.
                                            switch (v.getId()) {
                                                case R.id.ll_jb_chehui:
                                                    new MyAlertDialog.Builder(MyWorksActivity.this).create()
                                                            .setLeftText("取消")
                                                            .setRightText("确定")
                                                            .setMessage("确定撤回该作品?")
                                                            .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                                                @Override
                                                                public void cancel(View v) {

                                                                }

                                                                @Override
                                                                public void sure(View v) {
                                                                    // The position is stored only after confirmation, so
                                                                    // cancelling leaves the pending row untouched.
                                                                    mCurrentPosition = i;
                                                                    HashMap<String, Object> paramsMap = new HashMap<>();
                                                                    paramsMap.put("id", myWorksListInfo.getId());
                                                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                                                    // The request is signed with an MD5 of the endpoint
                                                                    // path, the encoded id parameters,
                                                                    // UrlUtils.SECRETKEY and RequestUtils.getTime(), and
                                                                    // the same encoded parameters are sent as the body.
                                                                    // The server's answer arrives in requestResult as
                                                                    // tag 4.
                                                                    mMyWorksPresenter.withdrawArticle(
                                                                            MD5Utils.getMD5Str32("/zhixun-app/rest/api/media/withdrawarticle" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                                                            RequestUtils.getRequestBody(strEntity));
                                                                }
                                                            }).show();
                                                    break;
                                                case R.id.ll_jb_delete:
                                                    new MyAlertDialog.Builder(MyWorksActivity.this).create()
                                                            .setLeftText("取消")
                                                            .setRightText("确定")
                                                            .setMessage("确定删除该作品?")
                                                            .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                                                @Override
                                                                public void cancel(View v) {

                                                                }

                                                                @Override
                                                                public void sure(View v) {
                                                                    mCurrentPosition = i;
                                                                    HashMap<String, Object> paramsMap = new HashMap<>();
                                                                    paramsMap.put("id", myWorksListInfo.getId());
                                                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                                                    // Same signing scheme as withdraw, with the delete
                                                                    // endpoint path; the answer arrives as tag 5 and
                                                                    // removes the row.
                                                                    mMyWorksPresenter.deleteArticle(
                                                                            MD5Utils.getMD5Str32("/zhixun-app/rest/api/media/deletearticle" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                                                                            RequestUtils.getRequestBody(strEntity));
                                                                }
                                                            }).show();
                                                    break;
                                            }
                                        }
                                    });
                            // The dialog title shows the article's modify date as published, not
                            // passed or withdrawn, depending on status; other statuses keep the
                            // default title.
                            switch (myWorksListInfo.getStatus()) {
                                case 1:
                                    mDeleteDialog.setTitle("发布于:" + TimeUtils.date2String(new Date(myWorksListInfo.getArticleModifyDate())));
                                    break;
                                case 5:
                                    mDeleteDialog.setTitle("未通过:" + TimeUtils.date2String(new Date(myWorksListInfo.getArticleModifyDate())));
                                    break;
                                case 6:
                                    mDeleteDialog.setTitle("撤回于:" + TimeUtils.date2String(new Date(myWorksListInfo.getArticleModifyDate())));
                                    break;
                            }
                            mDeleteDialog.show();
                        }
                    }
                });
                // Each case sets all three row areas (success block, status block, details icon),
                // because recycled views keep whatever the previous row left visible.
                switch (myWorksListInfo.getStatus()) {
                    case 1:
                        viewHolder.getView(R.id.ll_auth_success).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.ll_authing).setVisibility(View.GONE);
                        viewHolder.getView(R.id.iv_details).setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.tv_read_count, "阅读 " + myWorksListInfo.getWatchRecordCount());
                        viewHolder.setText(R.id.tv_collect_count, "收藏 " + myWorksListInfo.getCollectionCount());
                        viewHolder.setText(R.id.tv_share_count, "分享 " + myWorksListInfo.getShareCount());
                        viewHolder.setText(R.id.tv_comment_count, "评论 " + myWorksListInfo.getCommentCount());
                        break;
                    case 4:
                        viewHolder.getView(R.id.ll_auth_success).setVisibility(View.GONE);
                        viewHolder.getView(R.id.ll_authing).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.iv_details).setVisibility(View.GONE);
                        iv_status.setBackgroundResource(R.drawable.icon_item_authing);
                        tv_status.setText("审核中");
                        tv_status.setTextColor(getResources().getColor(R.color.auth_ing));
                        break;
                    case 5:
                        viewHolder.getView(R.id.iv_details).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.ll_auth_success).setVisibility(View.GONE);
                        viewHolder.getView(R.id.ll_authing).setVisibility(View.VISIBLE);
                        iv_status.setBackgroundResource(R.drawable.icon_item_auth_failed);
                        // Combines a relative time of the review date with the review reason on a
                        // second line.
                        tv_status.setText("未通过 " + TimeUtils.getFitTimeSpanByNow(myWorksListInfo.getArticleExamineDate())
                                + "\n" + myWorksListInfo.getReason());
                        tv_status.setTextColor(getResources().getColor(R.color.auth_faild));
                        break;
                    case 6:
                        viewHolder.getView(R.id.iv_details).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.ll_auth_success).setVisibility(View.GONE);
                        viewHolder.getView(R.id.ll_authing).setVisibility(View.VISIBLE);
                        iv_status.setBackgroundResource(R.drawable.icon_item_auth_cehui);
                        tv_status.setText("已撤回");
                        tv_status.setTextColor(getResources().getColor(R.color.auth_chehui));
                        break;
                }
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap opens the article details by id only for status 1 and opens its link in a
                // web view only for status 6; rows in other states ignore taps.
                switch (mArticleInfos.get(position).getStatus()) {
                    case 1:
                        Intent intent = new Intent(MyWorksActivity.this, InfoMationDetailsActivity.class);
                        intent.putExtra("articleId", mArticleInfos.get(position).getId());
                        startActivity(intent);
                        break;
                    case 6:
                        Intent intent1 = new Intent(MyWorksActivity.this, AgentWebViewActivity.class);
                        intent1.putExtra("url", mArticleInfos.get(position).getLinkUrl());
                        startActivity(intent1);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // An empty first page leaves load-more off; requestResult then applies the page-size check
        // as well.
        if (mArticleInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
            mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        }
        // The wrapper, not mCommonAdapter, is set on the RecyclerView, so every later notify call
        // goes through mEmptyWrapper.
        setUpEmptyAdapter();
    }

    /**
     * 设置无数据界面
     */
    private void setUpEmptyAdapter() {
        // The empty view fills the list area with an icon and a "no works yet" message while
        // mArticleInfos is empty.
        mEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_myqa_nodata);
        text.setText("您尚未发表作品");
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 from SaveArticleActivity, started with request code 1,
        // reloads. The list restarts at page 1 and replaces the current rows.
        if (resultCode == 200) {
            loadType = PULL_REFRESH;
            pageNum = 1;
            loadData();
        }
    }

    @Override
    protected void setUpData() {
        // Header identity comes from the cached UserInfoUtils fields; Glide crops the avatar to a
        // circle and shows a placeholder until it loads.
        tv_my_nickname.setText(UserInfoUtils.user_nickname);
        Glide.with(this).
                load(UserInfoUtils.user_icon)
                .transform(new GlideCircleTransform(this))
                .placeholder(R.drawable.icon_my_error)
                .into(iv_my_icon);
        loadData();
    }

    /**
     * Each call requests both the header totals and one list page, so paging and reloads also
     * refresh the totals. The caller must set loadType, and pageNum where needed, first.
     */
    private void loadData() {
        // The stats signature is the MD5 of the endpoint path with the member id appended,
        // followed by UrlUtils.SECRETKEY.
        mMyWorksPresenter.getMyworksInfo(
                MD5Utils.getMD5Str32("/zhixun-app/rest/api/media/myworksinfo/" + UserInfoUtils.id + UrlUtils.SECRETKEY),
                UserInfoUtils.id);
        // The list signature hashes the endpoint path, a query string of memberId, type, pageSize
        // and pageNum, and UrlUtils.SECRETKEY. The same four values are also passed as separate
        // arguments, so changing one means changing both.
        mMyWorksPresenter.getMyworksList(
                MD5Utils.getMD5Str32("/zhixun-app/rest/api/media/myarticlelistmethod=myarticlelist&memberId=" + UserInfoUtils.id + "&type=" + type + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                UserInfoUtils.id, "" + type, "" + pageSize, "" + pageNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed activity; the null
        // check covers an activity destroyed before attachView ran.
        if (mMyWorksPresenter != null) {
            mMyWorksPresenter.detachView();
        }
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back_myworks:
                finish();
                break;
            case R.id.iv_save_article:
                // Request code 1 opens the article editor; its result is handled in
                // onActivityResult.
                startActivityForResult(new Intent(this, SaveArticleActivity.class), 1);
                break;
        }
    }
}
