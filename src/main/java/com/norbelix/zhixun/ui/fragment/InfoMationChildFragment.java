/*
 * Shows one column's article list, paged, with a banner carousel above it, pull-to-refresh and
 * load-more. setUpData and the refresh callbacks set loadType and call loadData, which asks the
 * presenter for the article page and the banners, each with an MD5 signature. The presenter
 * answers through requestResult(data, tag), with tag 1 for articles and 2 for banners, and through
 * complete(tag) to end the loading or refresh state. The shared loadType decides whether results
 * replace or extend mArticleInfos, and pageNum tracks the next page to fetch. setColumnId must be
 * called before loading, and a bus scroll-to-top event is handled only between onStart and onStop.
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
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.BannerInfo;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.AgentWebViewActivity;
import com.norbelix.zhixun.ui.activity.InfoMationDetailsActivity;
import com.norbelix.zhixun.ui.contract.InfomationContract;
import com.norbelix.zhixun.ui.presenter.InfoMationPresenter;
import com.norbelix.zhixun.ui.widget.banner.BannerView;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.header.NorbeLixRefreshView;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and the banner's click listener, so every network result and banner
 * tap comes back through this class.
 */
public class InfoMationChildFragment extends BaseFragment implements BannerView.OnBannerItemClickListener, InfomationContract.View{

    /**
     * The adapter is built on this same list instance, so every change is made in place and then
     * announced with notifyDataSetChanged rather than by swapping the list.
     */
    private List<ArticleInfo> mArticleInfos = new ArrayList<>();
    private CommonAdapter mAdapter;

    /**
     * pageNum is the next page to request: it starts at 1, goes back to 1 on refresh, and goes up
     * only after a full page arrives.
     */
    private int pageSize = 20, pageNum = 1;  //每页的个数
    /**
     * Set before each loadData call and read later by requestResult and complete, so one request
     * must finish before loadType is changed again.
     */
    private int loadType = FIRST_LOAD;  //加载类型：0.首次加载；1.下拉刷新；2.加载更多。
    private static final int FIRST_LOAD = 0, PULL_REFRESH = 1, LOAD_MORE = 2;  //加载类型

    private BannerView mBannerView; //顶部广告
    private RecyclerView mRecyclerView;  //列表视图

    private InfoMationPresenter mInfoMationPresenter;

    private ScrollView mScrollView;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;  //下拉刷新布局
    private LoadingLayout mLoadingLayout;  //加载布局
    private EmptyWrapper mEmptyWrapper;
    /**
     * Set only through setColumnId. It goes into both request signatures and is passed to the
     * presenter.
     */
    private String mColumnId;

    //详情页面返回
    public static final int REFRESH = 100;
    /**
     * Also used as the request code when the details screen is opened.
     */
    private int mCurrentPosition = 0;

    /**
     * Returning false from both callbacks leaves Glide's default success and error handling in
     * place.
     */
    private RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_information_child;
    }

    @Override
    public void attachView() {
        enableLazyLoad();  //资讯子页面懒加载
        mInfoMationPresenter = new InfoMationPresenter();
        // Attached here and detached in onDestroy, so presenter callbacks target this fragment
        // while it exists.
        mInfoMationPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object data, int tag) {
        switch (tag) {
            case 1:
                //数据返回
                List<ArticleInfo> articleInfoList = (List<ArticleInfo>) data;
                switch (loadType) {
                    case FIRST_LOAD:
                        mArticleInfos.clear();
                        mArticleInfos.addAll(articleInfoList);
                        // Only the first load builds the adapters. Later loads can only notify
                        // mEmptyWrapper, which stays null until this runs.
                        setUpRecyclerView();
                        break;

                    case PULL_REFRESH:
                        mArticleInfos.clear();
                        mArticleInfos.addAll(articleInfoList);
                        // Null when an earlier first load never returned data, so there is nothing
                        // to notify yet.
                        if (mEmptyWrapper != null) {
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                        break;

                    case LOAD_MORE:
                        // Load-more keeps existing rows and appends the new page at the end.
                        mArticleInfos.addAll(articleInfoList);
                        if (mEmptyWrapper != null) {
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                        break;
                }

                // With pageSize 20, a page of 20 rows enables load-more and moves pageNum from 1
                // to 2. A page of 7 disables load-more and leaves pageNum unchanged, so no further
                // page is requested.
                if (articleInfoList.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }

                // An empty list gets a white background behind the no-data view. Otherwise the
                // split color shows between the rows.
                if (mArticleInfos.size() == 0) {
                    mTwinklingRefreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    mTwinklingRefreshLayout.setBackgroundColor(getResources().getColor(R.color.item_split));
                }

                break;
            case 2:
                //广告栏数据返回
                List<BannerInfo> banners = new ArrayList<>();
                banners.addAll((List<BannerInfo>) data);
                setUpBannerView(banners);
                // Hidden when there are no banners. setUpBannerView leaves the old banner data
                // untouched in that case.
                if (banners.size() > 0) {
                    mBannerView.setVisibility(View.VISIBLE);
                } else {
                    mBannerView.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void requestResult(Object data) {
        // Only an ArticleInfo result opens the details screen. It uses startActivity, so unlike a
        // row tap it returns no result.
        if (data instanceof ArticleInfo) {
            ArticleInfo articleInfo = (ArticleInfo) data;
            Intent intent = new Intent(activity, InfoMationDetailsActivity.class);
            intent.putExtra("articleId", articleInfo.getId());
            startActivity(intent);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //资讯子fragment不用做处理
    }

    @Override
    public void prepare() {
        // Every load type falls to default, so nothing is prepared before a request.
        switch (loadType) {
            default:

                break;
        }
    }

    @Override
    public void complete(int tag) {
        // Only a first load changes the LoadingLayout status, chosen by tag. Tags other than 1 to
        // 3 leave the status unchanged. Pull-refresh and load-more only stop their own animation.
        switch (loadType) {
            case FIRST_LOAD:
                mTwinklingRefreshLayout.finishRefreshing();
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
        mBannerView = (BannerView) view.findViewById(R.id.infomation_banner);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.infomation_rv);
        mScrollView = (ScrollView) view.findViewById(R.id.infomation_sv);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_infomation);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.trefresh_infomation);

        // A reload shows the initial status 4 again and repeats the request with the current
        // loadType and pageNum.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //重新加载
                mLoadingLayout.setStatus(4);
                loadData();
            }
        });
        // Starts in status 4 until the first request completes.
        mLoadingLayout.setStatus(4);

        setUpRefreshLayout();
    }

    private void setUpBannerView(List<BannerInfo> bannerInfoList) {
        // Banner data is replaced only when the list is non-empty, but the image loader below is
        // registered on every call.
        if (bannerInfoList != null && bannerInfoList.size() > 0) {
            ArrayList<BannerView.Banner> banners = new ArrayList<>();
            for (int i = 0; i < bannerInfoList.size(); i++) {
                BannerInfo bannerInfo = bannerInfoList.get(i);
                banners.add(new BannerView.Banner(bannerInfo.getBannerId(), bannerInfo.getBannerName(), bannerInfo.getType(), bannerInfo.getImageAddress(), bannerInfo.getBannerLinked()));
            }

            mBannerView.setUpData(banners, this);
        }

        mBannerView.setLoadImageViewListener(new BannerView.OnLoadImageViewListener() {
            @Override
            public void onLoadImageView(ImageView loadImg, final View bottomView, String url) {
                // The placeholder shows until the image loads. bottomView is made visible only
                // when Glide delivers the image; on failure it is left as it was.
                Glide.with(InfoMationChildFragment.this).load(url)
                        .placeholder(R.drawable.icon_banner_error)
                        .into(new GlideDrawableImageViewTarget(loadImg) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                                bottomView.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });
    }

    private void setUpRefreshLayout() {
        mTwinklingRefreshLayout.setHeaderView(new NorbeLixRefreshView(activity));
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(activity));
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Without built adapters, a refresh is treated as a first load, so
                // setUpRecyclerView runs when the data arrives.
                loadType = mEmptyWrapper == null ? FIRST_LOAD : PULL_REFRESH;
                // A refresh always starts again from page 1, and requestResult then replaces the
                // list.
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageNum is not changed here because requestResult already advanced it after the
                // last full page.
                loadType = LOAD_MORE;
                loadData();
            }
        });
    }

    //设置列表视图
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the RecyclerView does not claim scroll gestures meant
        // for its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Holds mArticleInfos by reference, so requestResult's in-place changes show up after a
        // notify.
        mAdapter = new CommonAdapter<ArticleInfo>(activity, R.layout.item_infomation, mArticleInfos) {
            @Override
            protected void convert(ViewHolder holder, ArticleInfo articleInfo, int position) {
                AutoUtils.autoSize(holder.getConvertView());
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_articlelogo);
                // A null list image hides the thumbnail. Glide is still called below with the null
                // URL.
                if (articleInfo.getArticleListImg() == null) {
                    iv_head.setVisibility(View.GONE);
                } else {
                    iv_head.setVisibility(View.VISIBLE);
                }

                // The bottom divider is hidden on the last row only.
                if (position == (mArticleInfos.size() - 1)) {
                    holder.getView(R.id.v_bottom).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }

                Glide.with((Activity) activity)
                        .load(articleInfo.getArticleListImg())
                        .placeholder(R.drawable.icon_infomation_img_error)
                        .into(iv_head);

                holder.setText(R.id.tv_title, articleInfo.getArticleTitle());
                // Counts under 10 are hidden but keep their space (INVISIBLE). Counts from 10 to
                // 9999 show as digits, so 42 shows "42". Counts of 10000 or more are converted by
                // NumberUtils with 10000 as divisor and get a "w" suffix.
                String counts = "" + articleInfo.getWatchRecordCount();
                if (articleInfo.getWatchRecordCount() < 10) {
                    holder.getView(R.id.tv_watchcount).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.tv_watchcount).setVisibility(View.VISIBLE);
                    if (articleInfo.getWatchRecordCount() >= 10000) {
                        counts = NumberUtils.convertWatchCount(articleInfo.getWatchRecordCount(), 10000) + "w";
                    }
                }

                holder.setText(R.id.tv_watchcount, counts);
                // Shows the publish time as a span relative to now.
                holder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(articleInfo.getPunishTime()));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(activity, InfoMationDetailsActivity.class);
                // position indexes mArticleInfos directly. It is stored so the result can be
                // matched to the tapped row.
                intent.putExtra("articleId", mArticleInfos.get(position).getId());
                mCurrentPosition = position;
                startActivityForResult(intent, mCurrentPosition);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setUpEmptyAdapter();
    }

    private void setUpEmptyAdapter() {
        // mEmptyWrapper, not mAdapter, is what the RecyclerView holds. It shows the no-data view
        // when the list is empty, which is why changes are announced through it.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_nodata_view, null);
        // The view is inflated without a parent, so it gets no layout params from XML.
        // Match-parent params are set by hand to make it fill the list area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void setUpData() {
        // Entry point for the first request. A first-load result then builds the adapters.
        loadType = FIRST_LOAD;
        loadData();
    }

    private void loadData() {
        // Each signature hashes the request path, the query string and UrlUtils.SECRETKEY. The
        // same values go to the presenter as separate arguments, so any parameter change must be
        // made in both places. The banner request follows on every load, load-more included.
        mInfoMationPresenter.getArticleList(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/articlemethod=article&columnId=" + mColumnId + "&memberId=" + UserInfoUtils.id + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), mColumnId, UserInfoUtils.id, "" + pageSize, "" + pageNum);
        mInfoMationPresenter.getInfomationBanner(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/bannermethod=banner&columnId=" + mColumnId + UrlUtils.SECRETKEY), mColumnId);

    }

    private Disposable mRxBusDisposable;

    @Override
    public void onStart() {
        super.onStart();
        // The bus subscription lives from onStart to onStop. A scroll-to-top event scrolls the
        // ScrollView to the top and starts a refresh, which goes through onRefresh.
        mRxBusDisposable = RxBus.get().toFlowable(RxbusTag.ScollToTopTag.class).subscribe(new Consumer<RxbusTag.ScollToTopTag>() {
            @Override
            public void accept(@NonNull RxbusTag.ScollToTopTag scollToTopTag) throws Exception {
                mScrollView.smoothScrollTo(0, 0);
                mTwinklingRefreshLayout.startRefresh();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing here stops scroll-to-top events while the fragment is not started. onStart
        // subscribes again.
        if (mRxBusDisposable != null) {
            mRxBusDisposable.dispose();
        }
    }

    @Override
    public void onBannerClick(int pos, BannerView.Banner banner) {
        // Type "1" opens the article with bannerId and type "2" opens the web view with the banner
        // url. "0", any other value and null do nothing.
        if (banner.bannerType != null) {
            switch (banner.bannerType) {
                case "1":
                    Intent intent1 = new Intent(activity, InfoMationDetailsActivity.class);
                    intent1.putExtra("articleId", banner.bannerId);
                    startActivity(intent1);

                    break;
                case "0":

                    break;
                case "2":
                    Intent intent = new Intent(activity, AgentWebViewActivity.class);
                    intent.putExtra("url", banner.url);
                    startActivity(intent);
                    break;
            }
        }

    }

    @Override
    public void clickEvent(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's reference to this fragment so later callbacks do not
        // reach a destroyed view.
        if (mInfoMationPresenter != null) {
            mInfoMationPresenter.detachView();
        }
    }

    /**
     * Returns this so it can be chained onto construction, e.g. new
     * InfoMationChildFragment().setColumnId(id).
     */
    public InfoMationChildFragment setColumnId(String columnId) {
        this.mColumnId = columnId;
        return this;
    }

}
