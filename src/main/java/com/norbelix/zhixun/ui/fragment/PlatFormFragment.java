/*
 * Lists platform activities in pages from ActivityPresenter, with pull-to-refresh and load-more
 * driven by a TwinklingRefreshLayout and a LoadingLayout covering the first load. Each request
 * path sets loadType before calling loadData: setUpData for the first load, and the refresh
 * listener for a pull or a load-more. The presenter's requestResult then merges the page into
 * mActivityInfos and decides whether more pages can be loaded, and complete stops the matching
 * animation or sets the loading status. While the fragment is started, an RxBus scroll-to-top
 * event scrolls the page up and starts a refresh. Tapping a row opens its details, and three
 * header views open search, the platform list or a details screen.
 */
package com.norbelix.zhixun.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.ActivityInfo;
import com.norbelix.zhixun.recyclerview.DividerItemDecoration;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.InfoMationMessageDetailsActivity;
import com.norbelix.zhixun.ui.activity.PlatformListActivity;
import com.norbelix.zhixun.ui.activity.ProductDetailsNewActivity;
import com.norbelix.zhixun.ui.activity.SearchPlatFormActivity;
import com.norbelix.zhixun.ui.contract.ActivityContract;
import com.norbelix.zhixun.ui.presenter.ActivityPresenter;
import com.norbelix.zhixun.ui.widget.MyScrollView;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.header.NorbeLixRefreshView;
import com.norbelix.zhixun.util.DictionaryConvertUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.UrlUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PlatFormFragment extends BaseFragment implements ActivityContract.View{

    /**
     * The adapter reads this list directly, so pages are merged into it with clear and addAll and
     * never swapped for a new list.
     */
    private List<ActivityInfo> mActivityInfos = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private ActivityPresenter mActivityPresenter;
    private MyScrollView mScrollView;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private LoadingLayout mLoadingLayout;
    /**
     * pageNum is 1-based. A refresh resets it to 1, and requestResult advances it after each full
     * page of pageSize rows.
     */
    private int pageSize = 20;
    private int pageNum = 1;
    public static final int TAG = 203;


    /** 加载类型: 初始化，下拉刷新，上拉加载 */
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Set before every request by setUpData or the refresh listener, and read by requestResult and
     * complete to tell the three load kinds apart.
     */
    private int loadType = FIRST_LOAD;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_platformnew;
    }

    @Override
    public void attachView() {
        mActivityPresenter = new ActivityPresenter();
        mActivityPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        switch (tag) {
            // Tag 1 is the only result this fragment handles, and it carries a list of
            // ActivityInfo.
            case 1:
                List<ActivityInfo> activityInfoList = (List<ActivityInfo>) result;
                // A first load builds the RecyclerView around the filled list, a refresh replaces
                // the rows, and a load-more appends them; the last two only notify the existing
                // adapter.
                switch (loadType) {
                    case FIRST_LOAD:
                        mActivityInfos.clear();
                        mActivityInfos.addAll(activityInfoList);
                        setUpRecyclerView();
                        break;
                    case PULL_REFRESH:
                        mActivityInfos.clear();
                        mActivityInfos.addAll(activityInfoList);
                        // A refresh started before any first load has built the adapter counts
                        // as a first load, so the adapter exists here.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case LOAD_MORE:
                        mActivityInfos.addAll(activityInfoList);
                        mAdapter.notifyDataSetChanged();
                        break;
                }

                // A short page means no more data. With pageSize 20, a page of 7 turns load-more
                // off, while a page of 20 turns it on and moves pageNum from 1 to 2 for the next
                // load-more.
                if (activityInfoList.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
        }

    }

    @Override
    public void prepare() {
        switch (loadType) {
            case FIRST_LOAD:
                break;

            case PULL_REFRESH:
                break;

            case LOAD_MORE:
                break;
        }

    }

    @Override
    public void complete(int tag) {
        // For refresh and load-more, complete only stops the header or footer animation. A first
        // load also stops the header, since a pull before any adapter existed counts as a first
        // load.
        switch (loadType) {
            case FIRST_LOAD:
                mTwinklingRefreshLayout.finishRefreshing();
                // Presenter tags 1, 2 and 3 map to LoadingLayout statuses 3, 2 and 0. Any other
                // tag leaves the status as it was.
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
        mRecyclerView = view.findViewById(R.id.platform_rv);
        mScrollView = view.findViewById(R.id.platform_sv);
        mLoadingLayout = view.findViewById(R.id.loading_platform);
        // Status 4 is set before the first request and again on reload; complete replaces it once
        // the first load ends.
        mLoadingLayout.setStatus(4);
        // The fragment itself is the click listener for these three views, whose ids clickEvent
        // switches on.
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        view.findViewById(R.id.rl_realtime_platform).setOnClickListener(this);
        view.findViewById(R.id.rl_platform_jx).setOnClickListener(this);
        mTwinklingRefreshLayout = view.findViewById(R.id.trefresh_platform);

        // Reload goes back through setUpData, which resets loadType to FIRST_LOAD so that complete
        // updates the loading status again.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadingLayout.setStatus(4);
                setUpData();
            }
        });
        setUpRefreshLayout();
    }

    private void setUpRefreshLayout() {
        mTwinklingRefreshLayout.setHeaderView(new NorbeLixRefreshView(activity));
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(activity));
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts at page 1. Before any adapter exists it counts as a
                // first load, so requestResult builds the list instead of notifying a missing
                // adapter.
                loadType = mAdapter == null ? FIRST_LOAD : PULL_REFRESH;
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more keeps pageNum as requestResult last advanced it, so it asks for the
                // page after the last full one.
                loadType = LOAD_MORE;
                loadData();
            }
        });
    }

    /**
     * Runs on each first-load result, attaching a layout manager, a divider decoration and a new
     * adapter over mActivityInfos.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, 1, 0));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new CommonAdapter<ActivityInfo>(activity, R.layout.item_product, mActivityInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, ActivityInfo activityInfo, int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                //平台logo
                ImageView img_logo = viewHolder.getView(R.id.iv_product_logo);
                // Glide.with(this fragment) ties the logo request to the fragment's lifecycle.
                Glide.with(PlatFormFragment.this)
                        .load(activityInfo.getPlatformLogo())
                        .centerCrop()
                        .into(img_logo);
                viewHolder.setText(R.id.tv_level_text, DictionaryConvertUtils.convertPlatFormLevel(activityInfo.getPlatformLevel()));
                //设置字体
                TextView zgnhl = viewHolder.getView(R.id.tv_activity_zgnhl);
                // The font is loaded from the app's assets and applied to both the maximum rate
                // and the bonus text.
                Typeface mtypeface = Typeface.createFromAsset(getResources().getAssets(), "DINMittelschrift-Alternate.ttf");
                zgnhl.setTypeface(mtypeface);
                zgnhl.setText(activityInfo.getMaxAnnuamRate());
                viewHolder.setText(R.id.tv_level_text, DictionaryConvertUtils.convertPlatFormLevel(activityInfo.getPlatformLevel()));
                TextView jlje = viewHolder.getView(R.id.tv_activity_jlje);
                jlje.setTypeface(mtypeface);
                // Equal bonuses, compared ignoring case, show one value; otherwise a range is
                // shown, e.g. "5" and "20" give "5~20". getMinActivityBonus must not be null,
                // since equalsIgnoreCase is called on it.
                if (activityInfo.getMinActivityBonus().equalsIgnoreCase(activityInfo.getMaxActivityBonus())){
                    viewHolder.setText(R.id.tv_activity_jlje, activityInfo.getMinActivityBonus());
                } else {
                    viewHolder.setText(R.id.tv_activity_jlje, activityInfo.getMinActivityBonus() + "~" + activityInfo.getMaxActivityBonus());
                }
                viewHolder.setText(R.id.tv_platform_backg, activityInfo.getPlatformBackground());

                //活动标签 'activity_label': 0, #0 无标签，1 热点， 2 推荐 ，3 最新
                ImageView iv_tag = viewHolder.getView(R.id.iv_tag);
                // Any label value outside 1 to 3 hides the tag icon, the same as 0.
                switch (activityInfo.getActivityLabel()){
                    case 0:
                        iv_tag.setVisibility(View.GONE);
                        break;

                    case 1:
                        iv_tag.setVisibility(View.VISIBLE);
                        iv_tag.setImageResource(R.drawable.icon_acticity_hot);
                        break;

                    case 2:
                        iv_tag.setVisibility(View.VISIBLE);
                        iv_tag.setImageResource(R.drawable.icon_acticity_tuijian);
                        break;

                    case 3:
                        iv_tag.setVisibility(View.VISIBLE);
                        iv_tag.setImageResource(R.drawable.icon_acticity_new);
                        break;
                    default:
                        iv_tag.setVisibility(View.GONE);
                        break;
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
                // The adapter is set without a wrapper, so the click position i indexes
                // mActivityInfos directly.
                Intent mIntent = new Intent(activity, ProductDetailsNewActivity.class);
                // The id is turned into a string by concatenating it with "".
                mIntent.putExtra("activityId", "" + mActivityInfos.get(i).getActivityId());
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setUpData() {
        loadType = FIRST_LOAD;
        loadData();
    }

    private void loadData() {
        // The signature is the MD5 of the path, the page parameters and UrlUtils.SECRETKEY joined
        // in that order. The same page size and number are also sent as strings, so both must
        // change together.
        mActivityPresenter.activityList(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/activitylist" + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), "" + pageSize, "" + pageNum);
    }

    private Disposable mRxBusDisposable;
    @Override
    public void onStart() {
        super.onStart();
        // Subscribes on every onStart and disposes in onStop, so scroll-to-top events are handled
        // only while the fragment is started.
        mRxBusDisposable = RxBus.get().toFlowable(RxbusTag.ScollToTopTag.class).subscribe(new Consumer<RxbusTag.ScollToTopTag>() {
            @Override
            public void accept(@NonNull RxbusTag.ScollToTopTag scollToTopTag) throws Exception {
                mScrollView.smoothScrollTo(0,0);
                // After scrolling to the top, the refresh layout is told to start refreshing.
                mTwinklingRefreshLayout.startRefresh();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers onStop running when no subscription was made.
        if (mRxBusDisposable!=null) {
            mRxBusDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter on destroy; the null check covers a destroy before attachView
        // created it.
        if (mActivityPresenter != null) {
            mActivityPresenter.detachView();
        }
    }

    @Override
    public void clickEvent(View v) {
        // Handles the three views registered in setUpView: search, the real-time platform list and
        // the platform picks screen.
        switch (v.getId()) {
            case R.id.iv_search:
                Intent mIntent = new Intent(activity, SearchPlatFormActivity.class);
                startActivity(mIntent);
                break;

            case R.id.rl_realtime_platform:
                //实时平台
                Intent intent = new Intent(activity, PlatformListActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_platform_jx:
                //平台精选
                Intent intent2 = new Intent(activity, InfoMationMessageDetailsActivity.class);
                // The picks screen is opened with the integer extra "type" set to 4.
                intent2.putExtra("type",4);
                startActivity(intent2);
                break;
        }
    }

}
