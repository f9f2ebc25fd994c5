/*
 * Shows the signed-in member's collected articles as a paged list, with a swipe action on each row
 * that asks for confirmation and then sends an uncollect request. The base activity's hooks set up
 * the presenter and views, and setUpData starts the first page request through loadData. The
 * presenter answers through requestResult, which receives either a List page or an Integer
 * uncollect status, and through complete(tag), which ends the loading or footer indicator. The
 * shared loadType field decides how both callbacks act, so it must be set before every loadData
 * call. mCurrentPosition records the row last opened or uncollected, and both the uncollect result
 * and onActivityResult edit the list at that index.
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
import com.daimajia.swipe.SwipeLayout;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.recyclerview.DividerItemDecoration;
import com.norbelix.zhixun.ui.contract.InfomationContract;
import com.norbelix.zhixun.ui.presenter.InfoMationPresenter;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.LogUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function: 我的收藏
 */

public class MyCollectActivity extends BaseActivity implements InfomationContract.View {

    /**
     * Result code the detail screen must return for onActivityResult to read its extras; any other
     * result code is ignored.
     */
    private static final int REFRESH=100;

    /**
     * Values for loadType. complete handles all three, but requestResult only merges lists for
     * FIRST_LOAD and LOAD_MORE.
     */
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;

    private InfoMationPresenter mInfoMationPresenter;
    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    private CommonAdapter mCommonAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * The adapter is given this same list, so rows are changed by editing this list and then
     * notifying mEmptyWrapper.
     */
    private ArrayList<ArticleInfo> mArticleInfos=new ArrayList();
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * pageNum is the 1-based page the next request asks for, and it advances only when a full page
     * comes back. For example, 20 results move pageNum from 1 to 2 and keep load-more on, while 7
     * results leave pageNum at 1 and turn load-more off.
     */
    private int pageSize=20;
    private int pageNum=1;
    /**
     * Index used by both the uncollect result and onActivityResult to remove or update a row.
     */
    private int mCurrentPosition=0;
    private int isCollect_Select;//进入详情页前选中文章的收藏状态
    private int commentCounts_Select;//进入详情页前选中文章的评论数

    /**
     * Written just before each loadData call and read by the presenter callbacks to decide how
     * results are handled.
     */
    private int loadType=FIRST_LOAD;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_mycollect,R.string.my_collect,0);
    }

    @Override
    protected void clickEvent(View view) {

    }

    @Override
    protected void attachView() {
       // loadData calls this presenter, so the presenter must exist before setUpData or onReload
       // runs.
       mInfoMationPresenter=new InfoMationPresenter();
       mInfoMationPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {

    }

    @Override
    public void requestResult(Object result) {
        // The runtime type of the result picks the case: a List is a page of articles, and an
        // Integer is the status of an uncollect request.
        if (result instanceof List){
            List<ArticleInfo> resultDatas = (List<ArticleInfo>) result;
            switch (loadType){
                case FIRST_LOAD:
                    // The first load replaces the contents and then builds the adapter and
                    // wrapper, so mEmptyWrapper only exists after one FIRST_LOAD result has
                    // arrived.
                    mArticleInfos.clear();
                    mArticleInfos.addAll(resultDatas);
                    setUpRecyclerView();
                    break;
                // Appends the new rows and notifies the wrapper, because the wrapper is the
                // adapter the RecyclerView holds.
                case LOAD_MORE:
                    mArticleInfos.addAll(resultDatas);
                    mEmptyWrapper.notifyDataSetChanged();
                    break;
            }

            // A page shorter than pageSize is treated as the last one. This runs after
            // setUpRecyclerView, so it overrides the load-more flag that method sets.
            if (resultDatas.size() < pageSize){
                mTwinklingRefreshLayout.setEnableLoadmore(false);
            }else {
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                pageNum++;
            }
        }else if (result instanceof Integer){
            int status = (int) result;
            // A nonzero status counts as success. The range change rebinds the rows that shifted
            // up, so their click listeners capture their new indices. For example, removing index
            // 1 from 5 rows leaves 4 rows and rebinds 3 of them, starting at index 1.
            if (status != 0 && mArticleInfos.size()>0){
                mArticleInfos.remove(mCurrentPosition);
                mEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                mEmptyWrapper.notifyItemRangeChanged(mCurrentPosition,mArticleInfos.size()-mCurrentPosition);
            }
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
        // During the first load, tags 1, 2 and 3 are mapped to loading statuses 3, 2 and 0, and
        // any other tag leaves the layout unchanged. The other load types only stop the refresh
        // layout's indicators.
        switch (loadType){
            case FIRST_LOAD:
                switch (tag){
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
            case PULL_REFRESH:
                mTwinklingRefreshLayout.finishRefreshing();
                break;
            case LOAD_MORE:
                mTwinklingRefreshLayout.finishLoadmore();
                break;
        }
    }

    @Override
    protected void setUpView() {
        mRecyclerView=(RecyclerView) findViewById(R.id.collect_rv);
        mTwinklingRefreshLayout=(TwinklingRefreshLayout) findViewById(R.id.trefresh_mycollect);
        // Pull-to-refresh is turned off, and onRefresh below is empty, so only the load-more
        // footer is active.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mLoadingLayout=(LoadingLayout) findViewById(R.id.loading_mycollect);
        // Status 4 is shown while the first request runs. A reload shows it again and repeats
        // FIRST_LOAD with the current pageNum.
        mLoadingLayout.setStatus(4);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadingLayout.setStatus(4);
                loadType=FIRST_LOAD;
                loadData();
            }
        });
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageNum already points at the next page, because it was advanced when the
                // previous full page arrived.
                loadType=LOAD_MORE;
                loadData();
            }
        });

    }
    private void setUpRecyclerView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mCommonAdapter=new CommonAdapter<ArticleInfo>(this,R.layout.item_collect,mArticleInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, final ArticleInfo articleInfo, final int i) {
                // convert binds each visible row, and its listeners capture the row's position i
                // for later use.
                AutoUtils.autoSize(viewHolder.getConvertView());
                ImageView logo = viewHolder.getView(R.id.iv_collect_logo);
                // The image view is shown only when a list image URL is present. Otherwise it is
                // GONE, so the text takes its space.
                if(articleInfo.getArticleListImg() != null){
                    logo.setVisibility(View.VISIBLE);
                    Glide.with(MyCollectActivity.this).load(articleInfo.getArticleListImg()).placeholder(R.drawable.icon_infomation_img_error).into(logo);
                }else {
                    logo.setVisibility(View.GONE);
                }
                viewHolder.setText(R.id.tv_collect_title,articleInfo.getArticleTitle());
                viewHolder.setText(R.id.tv_collect_source,articleInfo.getLabelName());
                viewHolder.setText(R.id.tv_collect_time, TimeUtils.getFitTimeSpanByNow(articleInfo.getCollectionTime()));
                // Counts below 10 hide the label but keep its space. Counts of 10000 or more are
                // formatted by NumberUtils.convertWatchCount with a "w" suffix, and counts in
                // between show as is, so 523 shows "523".
                String watchRecordCount="" + articleInfo.getWatchRecordCount();//观看量默认显示原始数值
                if(articleInfo.getWatchRecordCount()<10){
                    viewHolder.getView(R.id.tv_collect_comment).setVisibility(View.INVISIBLE);
                }else {
                    viewHolder.getView(R.id.tv_collect_comment).setVisibility(View.VISIBLE);
                    if(articleInfo.getWatchRecordCount()>=10000){
                        watchRecordCount = NumberUtils.convertWatchCount(articleInfo.getWatchRecordCount(), 10000) + "w";
                    }
                }
                viewHolder.setText(R.id.tv_collect_comment,watchRecordCount);
                final SwipeLayout swipeLayout = viewHolder.getView(R.id.sl_collect);
                viewHolder.getView(R.id.ll_collect_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the swipe menu is open, a tap only closes it. Otherwise the tap
                        // snapshots the row's state, records its index and opens the detail
                        // screen.
                        if(swipeLayout.getOpenStatus() == SwipeLayout.Status.Open){
                            swipeLayout.close();
                        }else {
                            Intent intent=new Intent(MyCollectActivity.this,InfoMationDetailsActivity.class);
                            // These snapshots are compared against the detail screen's returned
                            // extras in onActivityResult.
                            isCollect_Select = mArticleInfos.get(i).getIsCollection();
                            commentCounts_Select = mArticleInfos.get(i).getCommentCount();
                            intent.putExtra("articleId", mArticleInfos.get(i).getId());
                            mCurrentPosition=i;
                            // The row index is passed as the request code, but onActivityResult
                            // reads mCurrentPosition instead of requestCode.
                            startActivityForResult(intent,mCurrentPosition);
                        }
                    }
                });
                //确认取消收藏
                viewHolder.getView(R.id.tv_cancel_collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirmation dialog; the cancel button does nothing, and only the
                        // confirm button sends the request.
                        new MyAlertDialog.Builder(MyCollectActivity.this).create()
                                .setLeftText("取消")
                                .setRightText("确定")
                                .setMessage("确定取消收藏该文章?")
                                .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                    @Override
                                    public void cancel(View view) {

                                    }

                                    @Override
                                    public void sure(View view) {
                                        // The signature is the MD5 of the endpoint path, the
                                        // encoded parameter string, UrlUtils.SECRETKEY and
                                        // RequestUtils.getTime(), joined in that order.
                                        HashMap<String,Object> paramsMap=new HashMap();
                                        LogUtils.e("memberId:"+ UserInfoUtils.id);
                                        LogUtils.e("articleId:"+articleInfo.getId());
                                        paramsMap.put("memberId", UserInfoUtils.id);
                                        paramsMap.put("articleId",articleInfo.getId());
                                        String strEntity = RequestUtils.getRequestParams(paramsMap);
                                        mInfoMationPresenter.clickCollect(
                                                MD5Utils.getMD5Str32("/zhixun-app/rest/api/collection/clickcollection"+strEntity+UrlUtils.SECRETKEY+RequestUtils.getTime()),
                                                RequestUtils.getRequestBody(strEntity));
                                        // Recorded after the request is sent; the Integer branch
                                        // of requestResult removes the row at this index.
                                        mCurrentPosition=i;
                                    }
                                }).show();
                    }
                });

            }
        };
        // Load-more and its footer are enabled only when the list has items.
        if (mArticleInfos.size() == 0){
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        }else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
            mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        }
        // Must run last, because it wraps the adapter just built and installs the wrapper on the
        // RecyclerView.
        setUpEmptyAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each extra defaults to its snapshot, so a missing extra counts as unchanged.
        if(resultCode==REFRESH && data !=null){//从详情页返回，更新状态
            int isCollect = data.getIntExtra("isCollect", isCollect_Select);
            int commentCounts = data.getIntExtra("commentCount", commentCounts_Select);
            // A changed collection state means the article was uncollected on the detail screen,
            // so the row is dropped. Otherwise only a changed comment count is updated in place.
            if (isCollect != isCollect_Select) {//取消收藏
                mArticleInfos.remove(mCurrentPosition);
                mEmptyWrapper.notifyDataSetChanged();
            }else if(commentCounts!=commentCounts_Select){//更新评论数
                mArticleInfos.get(mCurrentPosition).setCommentCount(commentCounts);
                mEmptyWrapper.notifyItemChanged(mCurrentPosition);
            }
        }
    }

    //暂无收藏布局
    private void setUpEmptyAdapter(){
        // The wrapper shows emptyView in place of the rows when the inner adapter has no items.
        mEmptyWrapper=new EmptyWrapper(mCommonAdapter);
        View emptyView= LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view,null);
        ImageView logo = (ImageView) emptyView.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) emptyView.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_collect_nodata);
        text.setText("暂无收藏文章");
        // Inflating with a null parent gives the view no layout params, so MATCH_PARENT is set
        // here to make it fill the list area.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyWrapper.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    protected void setUpData() {
        // Every screen start begins as a FIRST_LOAD, which builds the adapter when the result
        // arrives.
        loadType=FIRST_LOAD;
        loadData();
    }

    private void loadData(){
        // The list signature is the MD5 of the path, the member id, the query string and
        // UrlUtils.SECRETKEY; unlike the uncollect request, it has no time part. With the
        // defaults, the query string is "pageSize=20&pageNum=1".
        mInfoMationPresenter.myCollect(MD5Utils.getMD5Str32("/zhixun-app/rest/api/consultion/mycollection/"+ UserInfoUtils.id+"pageSize="+pageSize+"&pageNum="+pageNum+UrlUtils.SECRETKEY),
                UserInfoUtils.id,""+pageSize,""+pageNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before attachView created the presenter.
        if(mInfoMationPresenter!=null){
            mInfoMationPresenter.detachView();
        }
    }
}
