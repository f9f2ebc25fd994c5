/*
 * Shows a paged list of articles found by searching for the platform name passed in the starting
 * intent, loading 20 at a time through InfoMationPresenter. loadData builds signed request
 * parameters and hands them to the presenter, which answers through requestResult with the data
 * and complete with a status tag. The shared field loadType records what kind of load is in
 * flight, so both callbacks know whether to build the list, append to it, or only stop an
 * indicator. pageNum advances only after a full page arrives, so each load-more asks for the next
 * page.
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
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.recyclerview.DividerItemDecoration;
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
 * 评测资讯列表
 */
public class RateInfoMationActivity extends BaseActivity implements InfomationContract.View{

    /**
     * The value held in loadType picks how requestResult merges a page and which indicator
     * complete finishes.
     */
    private static final int FIRST_LOAD=0;
    private static final int PULL_REFRESH=1;
    private static final int LOAD_MORE=2;
    private static final int REFRESH=100;
    private RecyclerView mRecyclerView;
    private CommonAdapter mCommonAdapter;
    private EmptyWrapper mEmptyWrapper;
    private InfoMationPresenter mInfoMationPresenter;
    private ArrayList<ArticleInfo> mArticleInfos=new ArrayList<>();
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * Each request sends pageSize; a reply shorter than it switches load-more off. pageNum starts
     * at 1 and is only raised by requestResult.
     */
    private int pageSize =20;
    private int pageNum =1;
    private int mCurrentPosition=0;//当前position
    /**
     * Set before every loadData call and read when the asynchronous callbacks arrive, so it must
     * still describe the request in flight.
     */
    private int loadType=FIRST_LOAD;
    private LoadingLayout mLoadingLayout;
    /**
     * Filled from the "platFormName" intent extra in setUpData and sent as the "content" search
     * parameter.
     */
    private String  platformName="";
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_mycollect,R.string.rate_infomation,0);
    }

    @Override
    protected void attachView() {
        mInfoMationPresenter=new InfoMationPresenter();
        mInfoMationPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {

    }


    @Override
    public void requestResult(Object result) {
        // A List is a page of articles; an Integer is a count answer that drives the row removal
        // below.
        if(result instanceof List)
        {
            // On FIRST_LOAD the adapter is built around the new list; on LOAD_MORE the page is
            // appended and the existing wrapper is notified.
            List<ArticleInfo> resultDatas= (List<ArticleInfo>) result;
            switch(loadType)
            {
                case FIRST_LOAD:
                    mArticleInfos.clear();
                    mArticleInfos.addAll(resultDatas);
                    setUpRecyclerView();
                    break;
                case LOAD_MORE:
                    mArticleInfos.addAll(resultDatas);
                    mEmptyWrapper.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // With pageSize 20, a 20-item reply keeps load-more on and moves pageNum from 1 to 2,
            // while a 7-item reply turns it off and leaves pageNum at 1.
            if(resultDatas.size()<pageSize)
                mTwinklingRefreshLayout.setEnableLoadmore(false);
            else
            {
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                pageNum++;
            }

        }
        else if(result instanceof Integer)
        {
            int count= (Integer) result;
            // A zero count or an empty list leaves the rows untouched. After removal, the range
            // change rebinds the following rows so their position-based bottom-line check stays
            // right.
            if(count!=0&&mArticleInfos.size()>0)
            {
                mArticleInfos.remove(mCurrentPosition);
                mEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                mEmptyWrapper.notifyItemRangeChanged(mCurrentPosition, mArticleInfos.size() - mCurrentPosition);
            }
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
        // The tag only matters on the first load, where it sets the loading layout's status. Later
        // loads just stop their refresh or load-more animation.
        switch(loadType)
        {
            case FIRST_LOAD:
                // 首次加载时按请求结果切换加载布局状态
                switch (tag)
                {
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
            case PULL_REFRESH:
                mTwinklingRefreshLayout.finishRefreshing();
                break;
            case LOAD_MORE:
                mTwinklingRefreshLayout.finishLoadmore();
                break;
            default:
                break;
        }

    }

    @Override
    protected void setUpView() {
        mRecyclerView= (RecyclerView) findViewById(R.id.collect_rv);
        mTwinklingRefreshLayout= (TwinklingRefreshLayout) findViewById(R.id.trefresh_mycollect);
        // Pull-down refresh is off, so only the bottom load-more gesture triggers new requests.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mLoadingLayout= (LoadingLayout) findViewById(R.id.loading_mycollect);
        mLoadingLayout.setStatus(4);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload runs as a first load. pageNum was not raised by a failed request, so the
                // same page is asked for again.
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
                // Marks the request as LOAD_MORE so its result is appended, not used to rebuild
                // the list.
                loadType=LOAD_MORE;
                loadData();
            }
        });
    }

    /**
     * 初始化RecyclerView
     */

    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,1,1));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter holds mArticleInfos itself, so adding to that list and notifying the wrapper
        // shows new rows without a new adapter.
        mCommonAdapter=new CommonAdapter<ArticleInfo>(this,R.layout.item_infomation,mArticleInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, ArticleInfo articleInfo, final int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                ImageView iv_head=viewHolder. getView(R.id.iv_articlelogo);
                // Only the last row hides its bottom view, decided by comparing the position with
                // the current list size.
                if(i==mArticleInfos.size()-1)
                    viewHolder. getView(R.id.v_bottom).setVisibility(View.GONE);
                else
                    viewHolder. getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                Glide.with(RateInfoMationActivity.this).load(articleInfo.getArticleListImg()).placeholder(R.drawable.icon_infomation_img_error).into(iv_head);
                viewHolder.setText(R.id.tv_title,articleInfo.getArticleTitle());
                viewHolder.setText(R.id.tv_source,articleInfo.getLabelName());
                String watchRecordCount=articleInfo.getWatchRecordCount()+"";
                // Counts below 10 are hidden, and INVISIBLE keeps the text's space. Counts of
                // 10000 or more go through NumberUtils.convertWatchCount with divisor 10000 and
                // get a "w" suffix. For example, 9999 is shown as "9999".
                if(articleInfo.getWatchRecordCount()<10)
                    viewHolder.getView(R.id.tv_watchcount).setVisibility(View.INVISIBLE);
                else
                {
                    viewHolder.getView(R.id.tv_watchcount).setVisibility(View.VISIBLE);
                    if(articleInfo.getWatchRecordCount()>=10000)
                        watchRecordCount= NumberUtils.convertWatchCount(articleInfo.getWatchRecordCount(),10000)+"w";
                }
                viewHolder.setText(R.id.tv_watchcount,watchRecordCount);
                viewHolder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(articleInfo.getPunishTime()));
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                Intent intent=new Intent(RateInfoMationActivity.this,InfoMationDetailsActivity.class);
                // The click position indexes straight into mArticleInfos, the same list the
                // adapter binds, and that article's id is passed on as "articleId".
                intent.putExtra("articleId",mArticleInfos.get(i).getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        // The load-more footer is attached only when the first page had items. requestResult then
        // adjusts load-more again from the page size.
        if(mArticleInfos.size()==0)
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        else
        {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
            mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        }
        setUpEmptyAdapter();
    }

    private void setUpEmptyAdapter() {
        // The wrapper shows the no-data view while the wrapped adapter is empty. Because it
        // becomes the RecyclerView's adapter, later change notifications go through mEmptyWrapper.
        mEmptyWrapper=new EmptyWrapper<ArticleInfo>(mCommonAdapter);
        View view= LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view,null);
        ImageView logo= (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text= (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_collect_nodata);
        text.setText("暂无相关资讯");
        // Inflating with a null parent gives the view no layout params, so match-parent params are
        // set here to make it fill the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    protected void setUpData() {
        // The activity always starts with a first load; requestResult builds the RecyclerView once
        // that page arrives.
        platformName=getIntent().getStringExtra("platFormName");
        loadType=FIRST_LOAD;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Parameter values are sent as strings, except memberId, which comes straight from
        // UserInfoUtils.id.
        HashMap<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("content",platformName);
        paramsMap.put("memberId", UserInfoUtils.id);
        paramsMap.put("pageSize",pageSize+"");
        paramsMap.put("pageNum",pageNum+"");
        String strEntity=RequestUtils.getRequestParams(paramsMap);
        // The first argument is an MD5 digest of a fixed path string, the encoded parameters,
        // UrlUtils.SECRETKEY and RequestUtils.getTime(). The body is built from the same parameter
        // string.
        mInfoMationPresenter.searchArticleList(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/searchmethod=search" + strEntity + UrlUtils.SECRETKEY+ RequestUtils.getTime()),RequestUtils.getRequestBody(strEntity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachView call made in attachView; the null check covers a presenter that
        // was never created.
        if(mInfoMationPresenter!=null)
            mInfoMationPresenter.detachView();
    }

    @Override
    protected void clickEvent(View v) {

    }
}
