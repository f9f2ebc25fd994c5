/*
 * Shows one level of rated platforms as a paged table: a left list of names and a right block of
 * score columns that scrolls sideways under a header. setUpData reads the level and calls
 * loadData, and the presenter answers through requestResult and complete. Both adapters wrap the
 * same mPlatFormDatas list, so a row's two halves always show the same item. Vertical scrolling is
 * mirrored between the two RecyclerViews by syncScroll, and horizontal scrolling between header
 * and content by onScrollChanged. loadType, set before each request, decides whether a response
 * rebuilds, replaces or appends rows, and which finishing call the refresh layout gets.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.CompositeScoreInfo;
import com.norbelix.zhixun.ui.contract.PlatFormContract;
import com.norbelix.zhixun.ui.presenter.PlatFormPresenter;
import com.norbelix.zhixun.ui.widget.MyHorizontalScrollView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.DictionaryConvertUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.UrlUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RatePlatFormActivity extends BaseActivity implements PlatFormContract.View, MyHorizontalScrollView.IScrollChangedListener{


    private MyHorizontalScrollView mHorizontalScrollView_head;
    private MyHorizontalScrollView mHorizontalScrollView_content;
    private RecyclerView mLeftRecyclerView;
    private RecyclerView mRightRecyclerView;
    /**
     * Shared by both adapters, so any change must be followed by notifying both of them, or the
     * two columns drift out of step.
     */
    private ArrayList<CompositeScoreInfo> mPlatFormDatas=new ArrayList<>();
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private CommonAdapter mLeftAdapter;
    private CommonAdapter mRightAdapter;
    private PlatFormPresenter mPlatFormPresenter;
    //分页相关
    private int pageSize = 20;
    /**
     * 1-based page asked for next; requestResult advances it only after a full page arrives, so
     * the next load-more asks for the following page.
     */
    private int pageNum = 1;
    /**
     * Set from the "levelId" extra in setUpData; used for the title, as a request parameter and
     * inside the request signature.
     */
    private int platformLevel;
    private ImageView mScroll_tips;
    private TextView mLevelTitle;
    /**
     * These loadType values tell requestResult how to merge a response and tell complete which
     * animation to end.
     */
    private static final int FIRST_LOAD=0;
    private static final int PULL_REFRESH=1;
    private static final int LOAD_MORE=2;
    /**
     * Starts at FIRST_LOAD so that the first response creates the adapters instead of notifying
     * ones that don't exist yet.
     */
    private int loadType=FIRST_LOAD;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_rate_platform, R.string.empty, 0);
    }

    @Override
    protected void attachView() {
        // Attached here and detached in onDestroy, so callbacks stop reaching a destroyed screen.
        mPlatFormPresenter=new PlatFormPresenter();
        mPlatFormPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // Only tag 5 is handled; its result is cast to a list of CompositeScoreInfo.
        switch (tag) {
            case 5:
                List<CompositeScoreInfo> qaInfoList = (List<CompositeScoreInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        // First load replaces the data and then builds both adapters, which attach
                        // themselves to the lists.
                        mPlatFormDatas.clear();
                        mPlatFormDatas.addAll(qaInfoList);
                        setUpRecyclerView();
                        break;
                    case PULL_REFRESH:
                        mPlatFormDatas.clear();
                        mPlatFormDatas.addAll(qaInfoList);
                        // Adapters exist only once a first load has run, hence the null checks
                        // before notifying.
                        if (mLeftAdapter != null) {
                            mLeftAdapter.notifyDataSetChanged();
                        }
                        if (mRightAdapter != null) {
                            mRightAdapter.notifyDataSetChanged();
                        }
                        break;
                    case LOAD_MORE:
                        // Load-more appends the new page after the rows already shown.
                        mPlatFormDatas.addAll(qaInfoList);
                        mLeftAdapter.notifyDataSetChanged();
                        mRightAdapter.notifyDataSetChanged();
                        break;
                }
                // With pageSize 20, a page of 20 items keeps load-more on and moves pageNum from 1
                // to 2; a page of 13, or an empty one, turns load-more off and leaves pageNum
                // unchanged.
                if (qaInfoList.size() < pageSize) {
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

    }

    @Override
    public void complete(int tag) {
        // Ends the refresh or load-more animation matching the request that just finished; a first
        // load starts no animation, so nothing is ended.
        switch (loadType) {
            case FIRST_LOAD:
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
    public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The scroll hint disappears once the content is more than 50 pixels to the right and
        // comes back when it returns within 50.
        if(x>50){
            mScroll_tips.setVisibility(View.GONE);
        }else {
            mScroll_tips.setVisibility(View.VISIBLE);
        }
        // Both horizontal scroll views report here, and whichever moved drags the other to the
        // same offset, keeping the column headers over their columns.
        if (scrollView == mHorizontalScrollView_head)
            //当头部滚动时，内容随着滚动
            mHorizontalScrollView_content.scrollTo(x, y);
        else if (scrollView == mHorizontalScrollView_content)
            //当内容滚动时，头部随着滚动
            mHorizontalScrollView_head.scrollTo(x, y);
    }

    @Override
    protected void clickEvent(View v) {

    }

    @Override
    protected void setUpView() {
        //设置头部和内容的scrollview都为自定义的scrollview，通过接口的回调，来做同步左右
        mHorizontalScrollView_head = (MyHorizontalScrollView) findViewById(R.id.hsv_head);
        mHorizontalScrollView_content = (MyHorizontalScrollView) findViewById(R.id.hsv_content);
        mHorizontalScrollView_head.setOnScrollChangedListener(this);
        mHorizontalScrollView_content.setOnScrollChangedListener(this);
        mLeftRecyclerView = (RecyclerView) findViewById(R.id.rv_platform_left);
        mRightRecyclerView = (RecyclerView) findViewById(R.id.rv_platform_right);
        mScroll_tips = (ImageView)findViewById(R.id.iv_scroll_icon);
        mLevelTitle = (TextView)findViewById(R.id.tv_level_platform);
        // Both lists get the same layout settings so their rows line up one to one.
        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLeftRecyclerView.setHasFixedSize(true);
        mLeftRecyclerView.setNestedScrollingEnabled(false);
        mRightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRightRecyclerView.setHasFixedSize(true);
        mRightRecyclerView.setNestedScrollingEnabled(false);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.tr_platform);
        // Pull-down is off; only the bottom load-more view triggers requests.
        mTwinklingRefreshLayout.setEnableRefresh(false);//禁用下拉
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // loadType is set before loadData so the response is appended and complete calls
                // finishLoadmore.
                loadType = LOAD_MORE;
                loadData();
            }
        });
    }

    private void setUpRecyclerView() {
        // Builds the two adapters over the same data list; called only on the first load.
        mLeftAdapter = new CommonAdapter<CompositeScoreInfo>(this, R.layout.item_platform_left, mPlatFormDatas) {
            @Override
            protected void convert(ViewHolder holder, CompositeScoreInfo platFormInfo, int position) {
                AutoUtils.autoSize(holder.getConvertView());//强制布局
                // Odd positions get platform_list_bg and even ones white, the same rule in both
                // adapters, so a row's two halves share one stripe.
                if (position % 2 != 0) {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.platform_list_bg));
                } else {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.setText(R.id.tv_platform_name, platFormInfo.getPlatformName());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        mRightAdapter = new CommonAdapter<CompositeScoreInfo>(this, R.layout.item_platform_right, mPlatFormDatas) {
            @Override
            protected void convert(ViewHolder holder, CompositeScoreInfo platFormInfo, int position) {
                AutoUtils.autoSize(holder.getConvertView());//强制布局
                if (position % 2 != 0) {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.platform_list_bg));
                } else {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
                }
                // The level is converted through DictionaryConvertUtils; the other columns are
                // shown exactly as the item returns them.
                holder.setText(R.id.tv_djfl, DictionaryConvertUtils.convertPlatFormLevel(platFormInfo.getPlatformLevel()));
                holder.setText(R.id.tv_zhpf, platFormInfo.getComprehensveScore());
                holder.setText(R.id.tv_cjl, platFormInfo.getTradingVolume());
                holder.setText(R.id.tv_gd, platFormInfo.getShareholder());
                holder.setText(R.id.tv_tmd, platFormInfo.getPellucidity());
                holder.setText(R.id.tv_hegx, platFormInfo.getCompliance());
                holder.setText(R.id.tv_fsd, platFormInfo.getDispersity());
                holder.setText(R.id.tv_aqdb, platFormInfo.getSafetyGuarantee());
                holder.setText(R.id.tv_dy, platFormInfo.getTerritory());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        // A tap on either half of a row opens PlatFormDetailsActivity with that item's id, as a
        // string, under "platFormId".
        mLeftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(RatePlatFormActivity.this, PlatFormDetailsActivity.class);
                intent.putExtra("platFormId",mPlatFormDatas.get(position).getId()+"");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRightAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(RatePlatFormActivity.this, PlatFormDetailsActivity.class);
                intent.putExtra("platFormId",mPlatFormDatas.get(position).getId()+"");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Scroll listeners are hooked up before the adapters are set, so the first user scroll is
        // already mirrored.
        syncScroll(mLeftRecyclerView, mRightRecyclerView);
        mLeftRecyclerView.setAdapter(mLeftAdapter);
        mRightRecyclerView.setAdapter(mRightAdapter);
    }

    /**
     * Each list passes its scroll delta to the other only while it is itself dragging or flinging;
     * the list moved by scrollBy stays idle, so its own listener does not echo the delta back.
     */
    private void syncScroll(RecyclerView leftList, RecyclerView rightList) {

        leftList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rightList.scrollBy(dx, dy);
                }
            }
        });

        rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    leftList.scrollBy(dx, dy);
                }
            }
        });
    }

    @Override
    protected void setUpData() {
       // Defaults to level 1 when the intent has no "levelId".
       platformLevel = getIntent().getIntExtra("levelId", 1);
        // Title is the converted level followed by "级平台".
        mLevelTitle.setText(DictionaryConvertUtils.convertPlatFormLevel(platformLevel)+"级平台");
        loadData();
    }

    private void loadData() {
        // The first argument is a signature: the MD5 of the request path, the level parameter and
        // UrlUtils.SECRETKEY; page size and number travel as strings.
        mPlatFormPresenter.getPlatFormListByLevel(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/platformlistbylevel"+"&platformLevel="+platformLevel+ UrlUtils.SECRETKEY),platformLevel,pageSize+"",pageNum+"");
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter after super.onDestroy stops late responses from touching this
        // activity's views.
        super.onDestroy();
        if (mPlatFormPresenter != null) {
            mPlatFormPresenter.detachView();
        }
    }


}
