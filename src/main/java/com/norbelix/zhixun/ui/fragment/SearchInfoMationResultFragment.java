/*
 * Shows paginated article search results for the query held in
 * SearchInfoMationActivity.searchContent, with the first match in each title coloured. setUpData,
 * the load-more gesture or refreshData sets loadType and calls loadData, which sends a signed
 * request through InfoMationPresenter. The presenter answers through requestResult with the page
 * and through complete with a status tag, and both branch on loadType. Results live in
 * mArticleInfos, which the adapter reads directly. Tapping a row opens the details screen for a
 * result, and onActivityResult copies any changed comment count or collect flag back into that
 * row.
 */
package com.norbelix.zhixun.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.ui.activity.InfoMationDetailsActivity;
import com.norbelix.zhixun.ui.activity.SearchInfoMationActivity;
import com.norbelix.zhixun.ui.contract.InfomationContract;
import com.norbelix.zhixun.ui.presenter.InfoMationPresenter;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.TimeUtils;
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
 * @desc 搜索资讯的搜索结果
 */

public class SearchInfoMationResultFragment extends BaseFragment implements InfomationContract.View{

    private InfoMationPresenter mInfoMationPresenter;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the CommonAdapter by reference, so it is changed in place and only the wrapper
     * needs notifying after a change.
     */
    private List<ArticleInfo> mArticleInfos = new ArrayList<ArticleInfo>();
    private CommonAdapter mAdapter;
    private EmptyWrapper mEmptyWrapper;
    private LoadingLayout mLoadingLayout;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Must be set before each loadData call, because requestResult and complete read it later to
     * decide whether to rebuild, replace or append, and which indicator to stop.
     */
    private int loadType = FIRST_LOAD;      //0:第一次加载；1:下拉刷新；2:上拉加载
    private int pageSize = 20;
    /**
     * One-based page index; requestResult advances it only after a full page arrives, and the
     * refresh paths reset it to 1.
     */
    private int pageNum =1;
    /**
     * mCurrentPosition and the two _Select fields record the tapped row and its values before the
     * details screen opens, so onActivityResult can tell what changed.
     */
    private int mCurrentPosition = 0;
    private int commentCounts_Select = 0;
    private int isCollect_Select = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void attachView() {
        mInfoMationPresenter = new InfoMationPresenter();
        mInfoMationPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {

    }

    @Override
    public void requestResult(Object result) {
        // Responses that are not a List are ignored, leaving the current rows and paging state
        // untouched.
        if (result instanceof List){
            List<ArticleInfo> resultDatas = (List<ArticleInfo>)result;

            switch (loadType){
                case FIRST_LOAD:
                    mArticleInfos.clear();
                    mArticleInfos.addAll(resultDatas);
                    // The first load creates the layout manager, adapter and EmptyWrapper; each
                    // later first load, such as a reload, builds them again.
                    setUpRecyclerView();
                    break;
                case PULL_REFRESH:
                    mArticleInfos.clear();
                    mArticleInfos.addAll(resultDatas);
                    // Guards the case where a refresh result arrives before any first load has
                    // created the wrapper.
                    if (mEmptyWrapper != null){
                        mEmptyWrapper.notifyDataSetChanged();
                    }
                    break;
                case LOAD_MORE:
                    mArticleInfos.addAll(resultDatas);
                    mEmptyWrapper.notifyDataSetChanged();
                    break;
            }
            // A short page means no more results. With pageSize 20, a page of 20 enables load-more
            // and moves pageNum from 1 to 2, while a page of 7 disables load-more and leaves
            // pageNum as it is.
            if (resultDatas.size()<pageSize){
                mTwinklingRefreshLayout.setEnableLoadmore(false);
            }else {
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                pageNum++;
            }
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
        // On first load the tag picks the LoadingLayout status, and tag 3 is applied only after a
        // 500 ms delay. On refresh and load-more the tag is ignored and only the gesture animation
        // is ended.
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
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingLayout.setStatus(0);
                            }
                        },500);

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
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_search_result);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_search);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.tr_search_result);

        // Reload from the loading layout reruns setUpData, so it goes through the first-load path
        // and rebuilds the list.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                setUpData();
            }
        });
        setUpRefreshLayout();
    }

    @Override
    public void setUpData() {
        // The loading status is shown before the request, and complete replaces it once the
        // presenter reports back.
        mLoadingLayout.setStatus(4);
        loadType = FIRST_LOAD;
        loadData();
    }

    /**
     * Public entry with the same effect as a pull-down: it starts from page 1, so the results
     * replace the current list rather than being appended.
     */
    public void refreshData(){
        loadType = PULL_REFRESH;
        pageNum = 1;
        loadData();
    }

    @Override
    public void clickEvent(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fallbacks are the values saved at tap time, so a missing extra counts as unchanged.
        if (resultCode == 100 && data!= null) {
            int commentCounts = data.getIntExtra("commentCount", commentCounts_Select);
            int isCollect = data.getIntExtra("isCollect", isCollect_Select);
            // The stored row is updated only when something differs, and just that position is
            // rebound through the wrapper.
            if (isCollect != isCollect_Select || commentCounts != commentCounts_Select) {
                mArticleInfos.get(mCurrentPosition).setCommentCount(commentCounts);
                mArticleInfos.get(mCurrentPosition).setIsCollection(isCollect);
                mEmptyWrapper.notifyItemChanged(mCurrentPosition);
            }
        }
    }

    private void setUpRefreshLayout() {
        final LoadMoreView loadMoreView = new LoadMoreView(activity);
        // Pull-down is turned off in the layout, so the gesture here only loads more at the
        // bottom; refreshData is the other route to page 1.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setBottomView(loadMoreView);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadType = PULL_REFRESH;
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageNum is not touched here, because requestResult already advanced it after the
                // last full page.
                loadType = LOAD_MORE;
                loadData();
            }
        });
    }

    private void setUpRecyclerView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        //设置 adapter
        mAdapter = new CommonAdapter<ArticleInfo>(activity, R.layout.item_infomation, mArticleInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, ArticleInfo articleInfo, int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());

                ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_articlelogo);
                Glide.with((Activity) activity).load(articleInfo.getArticleListImg()).placeholder(R.drawable.icon_infomation_img_error).into(iv_head);

                TextView title = viewHolder.getView(R.id.tv_title);
                // Only the first occurrence is coloured. For the title "abc news abc" and the
                // query "abc", index is 0 and the span covers characters 0 to 3, while the second
                // "abc" stays plain.
                if (articleInfo.getArticleTitle().contains(SearchInfoMationActivity.searchContent)) {
                    String titles = articleInfo.getArticleTitle();
                    int index = titles.indexOf(SearchInfoMationActivity.searchContent);

                    SpannableString mSpannableString = new SpannableString(titles);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff6A30"));
                    mSpannableString.setSpan(colorSpan,index,index + SearchInfoMationActivity.searchContent.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    title.setText(mSpannableString);
                }else {
                    title.setText(articleInfo.getArticleTitle());
                }

                // Counts under 10 hide the view with INVISIBLE, so the row keeps its spacing.
                // Counts from 10 to 9999 show the raw number. From 10000 up, the text comes from
                // NumberUtils.convertWatchCount with divisor 10000, followed by a "w" suffix.
                String watchCount = "" + articleInfo.getWatchRecordCount();
                if (articleInfo.getWatchRecordCount()<10){
                    viewHolder.getView(R.id.tv_watchcount).setVisibility(View.INVISIBLE);
                }else {
                    viewHolder.getView(R.id.tv_watchcount).setVisibility(View.VISIBLE);
                    if (articleInfo.getWatchRecordCount()>= 10000){
                        watchCount = NumberUtils.convertWatchCount(articleInfo.getWatchRecordCount(),10000) + "w";
                    }
                }
                viewHolder.setText(R.id.tv_watchcount,watchCount);
                viewHolder.setText(R.id.tv_source, articleInfo.getLabelName());
                viewHolder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(articleInfo.getPunishTime()));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // The row's current values are saved before launch, and the row position doubles
                // as the request code.
                commentCounts_Select = mArticleInfos.get(i).getCommentCount();
                isCollect_Select = mArticleInfos.get(i).getIsCollection();
                Intent intent = new Intent(activity, InfoMationDetailsActivity.class);
                intent.putExtra("articleId",mArticleInfos.get(i).getId());
                mCurrentPosition = i;
                startActivityForResult(intent,mCurrentPosition);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        setUpEmptyAdapter();
    }

    private void setUpEmptyAdapter(){
            // The wrapper shows notDataView instead of rows when mArticleInfos is empty, and it is
            // the adapter the RecyclerView actually holds.
            mEmptyWrapper = new EmptyWrapper(mAdapter);
            // Inflated without a parent, so the fill-parent layout params are set explicitly.
            View notDataView = LayoutInflater.from(activity).inflate(R.layout.widget_nodata_view,null);
            notDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mEmptyWrapper.setEmptyView(notDataView);
            mRecyclerView.setAdapter(mEmptyWrapper);
    }
    /**
     * 加载数据
     */
    private void loadData(){
        // Paging values are sent as strings, and the query and member id come from static fields.
        HashMap<String, Object> mParamsMap = new HashMap<>();
        mParamsMap.put("content",SearchInfoMationActivity.searchContent);
        mParamsMap.put("memberId",UserInfoUtils.id);
        mParamsMap.put("pageSize", "" + pageSize);
        mParamsMap.put("pageNum", "" + pageNum);
        String requestEntity = RequestUtils.getRequestParams(mParamsMap);

        String urlPath = "/zhixun-app/rest/consultion/search";
        String methodName = "method=search";
        String token = UrlUtils.SECRETKEY;
        String timestamp = RequestUtils.getTime();

        // The sign is the 32-character MD5 of the path, method name, encoded params, key and
        // timestamp joined in that order; the request body carries only the encoded params.
        String url = urlPath + methodName + requestEntity + token + timestamp;
        String sign = MD5Utils.getMD5Str32(url);
        mInfoMationPresenter.searchArticleList(sign, RequestUtils.getRequestBody(requestEntity));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this fragment after it is
        // destroyed.
        if(mInfoMationPresenter!=null){
            mInfoMationPresenter.detachView();
        }
    }


}
