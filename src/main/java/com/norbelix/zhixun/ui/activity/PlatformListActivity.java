/*
 * Shows a paged, searchable table of platform scores, split into a fixed left column of names and
 * a right block of score columns that scrolls sideways. Each request goes through loadData to
 * PlatFormPresenter, which calls back requestResult with the rows and complete with a status code.
 * The loadType field, set before every request, decides whether rows replace or extend
 * mPlatFormDatas and which loading indicator to stop. Both adapters share that one list, so a row
 * index means the same platform on either side. Vertical scrolling of the two lists is mirrored,
 * and so is horizontal scrolling of the header and content views.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.CompositeScoreInfo;
import com.norbelix.zhixun.ui.contract.PlatFormContract;
import com.norbelix.zhixun.ui.presenter.PlatFormPresenter;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.MyHorizontalScrollView;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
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

/**
 * 平台评价模块
 *
 */
public class PlatformListActivity extends BaseActivity implements MyHorizontalScrollView.IScrollChangedListener, PlatFormContract.View {

    /**
     * The single backing list handed to both adapters. It is cleared and refilled in place rather
     * than replaced, so both adapters keep reading the same object and only need
     * notifyDataSetChanged.
     */
    private ArrayList<CompositeScoreInfo> mPlatFormDatas = new ArrayList<>();
    private PlatFormPresenter mPlatFormPresenter;
    /**
     * The header and content horizontal scroll views; onScrollChanged keeps their x offsets equal
     * so column titles stay over their columns.
     */
    private MyHorizontalScrollView mHorizontalScrollView_head;
    private MyHorizontalScrollView mHorizontalScrollView_content;
    private RecyclerView mLeftRecyclerView;
    private RecyclerView mRightRecyclerView;
    private CommonAdapter mLeftAdapter;
    private CommonAdapter mRightAdapter;
    private LoadingLayout mLoadingLayout;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    /**
     * Sent with every request, and compared in requestResult against the returned page length to
     * decide whether more pages may exist.
     */
    private int pageSize = 20;
    /**
     * One-based page index. Search and clearing the search box reset it to 1, and requestResult
     * advances it only after a full page arrives.
     */
    private int pageNum = 1;
    private LinearLayout mContent;
    private ImageView mScroll_tips;
    private EditTextLayout mSearchEditTextLayout;
    /**
     * Goes into both the hashed signature string and the request arguments. It changes only
     * through the search box handlers.
     */
    private String keyword = "";
    /**
     * Request modes. complete and requestResult run after the request and read loadType, so every
     * caller sets it before calling loadData.
     */
    private static final int FIRST_LOAD = 0x00;
    private static final int PULL_REFRESH = 0x01;
    private static final int LOAD_MORE = 0x02;
    private int loadType = FIRST_LOAD;


    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_platform, R.string.app_name, 2);
    }

    @Override
    public void attachView() {
        // loadData dereferences mPlatFormPresenter, so the presenter must be attached before any
        // load starts.
        mPlatFormPresenter = new PlatFormPresenter();
        mPlatFormPresenter.attachView(this);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void requestResult(Object info, int method) {
        // Only result code 4 is processed; any other code leaves the list untouched.
        switch (method) {
            case 4:
                // Unchecked cast: for this code the presenter must deliver a List of
                // CompositeScoreInfo, or a ClassCastException surfaces when elements are read.
                List<CompositeScoreInfo> qaInfoList = (List<CompositeScoreInfo>) info;
                switch (loadType){
                    case FIRST_LOAD:
                        mPlatFormDatas.clear();
                        mPlatFormDatas.addAll(qaInfoList);
                        // Builds new adapters each time this mode runs, including a retry through
                        // onReload.
                        setUpRecyclerView();
                        break;
                    // Search and clearing the search box use this mode, so the results replace the
                    // list instead of extending it. If the first load never produced a list, the
                    // adapters are built here.
                    case PULL_REFRESH:
                        mPlatFormDatas.clear();
                        mPlatFormDatas.addAll(qaInfoList);
                        // Hides the table when a search finds nothing, and shows it again when a
                        // later search or cleared box returns rows.
                        if (mPlatFormDatas.size() == 0) {
                            mContent.setVisibility(View.GONE);
                        } else {
                            mContent.setVisibility(View.VISIBLE);
                        }
                        if(mLeftAdapter == null){
                            setUpRecyclerView();
                        } else {
                            mLeftAdapter.notifyDataSetChanged();
                            mRightAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Appends without rebuilding. The adapters already exist here, because
                    // load-more is enabled only in requestResult, after a first-load or refresh
                    // result has created them.
                    case LOAD_MORE:
                        mPlatFormDatas.addAll(qaInfoList);
                        mLeftAdapter.notifyDataSetChanged();
                        mRightAdapter.notifyDataSetChanged();
                        break;
                }

                // Example with pageSize 20: a page of 20 rows enables load-more and moves pageNum
                // from 1 to 2; a page of 7 rows disables it and leaves pageNum unchanged.
                if (qaInfoList.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum ++;
                }
                break;
        }
    }

    @Override
    public void complete(int method) {
        // During the first load the full-screen LoadingLayout is the only indicator, so the
        // presenter's completion code picks its status. Refresh and load-more instead stop the
        // TwinklingRefreshLayout animation. Codes other than 1 to 3 leave the layout as it is.
        switch (loadType) {
            case FIRST_LOAD:
                switch (method) {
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
    public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Once the content is scrolled more than 50 pixels sideways the scroll hint hides;
        // scrolling back to 50 or less shows it again.
        if (x > 50) {
            mScroll_tips.setVisibility(View.GONE);
        } else {
            mScroll_tips.setVisibility(View.VISIBLE);
        }

        // The reference check tells which view led. The other one is moved to the same x, so the
        // next callback finds both views already aligned.
        if (scrollView == mHorizontalScrollView_head) {
            mHorizontalScrollView_content.scrollTo(x, y);
        } else if (scrollView == mHorizontalScrollView_content) {
            mHorizontalScrollView_head.scrollTo(x, y);
        }

    }

    @Override
    public void setUpView() {
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_platform);
        // The same status is set again in onReload before a retry.
        mLoadingLayout.setStatus(4);
        mHorizontalScrollView_head = (MyHorizontalScrollView) findViewById(R.id.hsv_head);
        mHorizontalScrollView_content = (MyHorizontalScrollView) findViewById(R.id.hsv_content);
        mHorizontalScrollView_head.setOnScrollChangedListener(this);
        mHorizontalScrollView_content.setOnScrollChangedListener(this);
        mLeftRecyclerView = (RecyclerView) findViewById(R.id.rv_platform_left);
        mRightRecyclerView = (RecyclerView) findViewById(R.id.rv_platform_right);
        mContent = (LinearLayout) findViewById(R.id.ll_platform_content);
        mScroll_tips = (ImageView) findViewById(R.id.iv_scroll_icon);
        mSearchEditTextLayout = (EditTextLayout) findViewById(R.id.et_search);
        // Typing alone starts no request. Only an emptied box, with whitespace-only text counting
        // as empty, reloads the unfiltered first page, replacing the current rows.
        mSearchEditTextLayout.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(editable.toString().trim())){
                    loadType = PULL_REFRESH;
                    keyword = "";
                    pageNum = 1;
                    loadData();
                }
            }
        });
        mSearchEditTextLayout.getmContent_et().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key takes the keyword untrimmed and restarts at page 1 in replace
                // mode. Returning true consumes the action; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadType = PULL_REFRESH;
                    keyword = mSearchEditTextLayout.getText().toString();
                    pageNum = 1;
                    loadData();
                    return true;
                }
                return false;
            }
        });
        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLeftRecyclerView.setHasFixedSize(true);
        mLeftRecyclerView.setNestedScrollingEnabled(false);
        mRightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRightRecyclerView.setHasFixedSize(true);
        mRightRecyclerView.setNestedScrollingEnabled(false);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.tr_platform);
        // Pull-down refresh is off, and load-more stays off until requestResult sees a full page.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadType = FIRST_LOAD;
                mLoadingLayout.setStatus(4);
                loadData();
            }
        });

        // Only onLoadMore issues a request; onRefresh just defers to the base adapter.
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                //下拉刷新
                super.onRefresh(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //上拉加载更多
                loadType = LOAD_MORE;
                // LOAD_MORE keeps the current pageNum, which requestResult already advanced after
                // the previous full page.
                loadData();
            }
        });
    }

    /**
     * Called on the first load, and on a refresh when no adapter exists yet. Both adapters bind
     * the same positions of mPlatFormDatas.
     */
    private void setUpRecyclerView() {
        mLeftAdapter = new CommonAdapter<CompositeScoreInfo>(this, R.layout.item_platform_left, mPlatFormDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, CompositeScoreInfo item, int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                // Both adapters use the same parity rule, so for example row 3 is shaded on both
                // sides and the stripes line up across the split table.
                if (position % 2 != 0) {
                    viewHolder.getConvertView().setBackgroundColor(getResources().getColor(R.color.platform_list_bg));
                } else {
                    viewHolder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
                }
                viewHolder.setText(R.id.tv_platform_name, item.getPlatformName());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
            }
        };

        mRightAdapter = new CommonAdapter<CompositeScoreInfo>(this, R.layout.item_platform_right, mPlatFormDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, CompositeScoreInfo item, int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                if (position % 2 != 0) {
                    viewHolder.getConvertView().setBackgroundColor(getResources().getColor(R.color.platform_list_bg));
                } else {
                    viewHolder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
                }
                // The level goes through DictionaryConvertUtils to get its display text; every
                // other column shows the returned value as is.
                viewHolder.setText(R.id.tv_djfl, DictionaryConvertUtils.convertPlatFormLevel(item.getPlatformLevel()));
                viewHolder.setText(R.id.tv_zhpf, item.getComprehensveScore());
                viewHolder.setText(R.id.tv_cjl, item.getTradingVolume());
                viewHolder.setText(R.id.tv_gd, item.getShareholder());
                viewHolder.setText(R.id.tv_tmd, item.getPellucidity());
                viewHolder.setText(R.id.tv_hegx, item.getCompliance());
                viewHolder.setText(R.id.tv_fsd, item.getDispersity());
                viewHolder.setText(R.id.tv_aqdb, item.getSafetyGuarantee());
                viewHolder.setText(R.id.tv_dy, item.getTerritory());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
            }
        };

        mLeftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(PlatformListActivity.this, PlatFormDetailsActivity.class);
                // Both click listeners look up the id at the tapped position, so either half of a
                // row opens the same platform. The id is turned into a String by concatenation
                // before being passed as "platFormId".
                intent.putExtra("platFormId", "" + mPlatFormDatas.get(position).getId());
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
                Intent intent = new Intent(PlatformListActivity.this, PlatFormDetailsActivity.class);
                intent.putExtra("platFormId", "" + mPlatFormDatas.get(position).getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Scroll linking is attached before the adapters, so it is in place from the first layout.
        syncScroll(mLeftRecyclerView, mRightRecyclerView);

        mLeftRecyclerView.setAdapter(mLeftAdapter);
        mRightRecyclerView.setAdapter(mRightAdapter);
    }

    /**
     * Each list forwards its own scroll deltas to the other, but only while it is dragging or
     * settling. A list moved only through scrollBy stays idle, so its listener does not echo back.
     * For example, a user drag of 30 pixels on the left scrolls the right list by 30 and stops
     * there.
     */
    private void syncScroll(final RecyclerView leftList, final RecyclerView rightList) {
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
    public void setUpData() {
        // Starts with the current keyword and pageNum, initially empty and 1.
        loadType = FIRST_LOAD;
        loadData();
    }


    private void loadData() {
        // The MD5 signature is built from the path, the same keyword, pageSize and pageNum that
        // are passed as arguments, and UrlUtils.SECRETKEY. Changing any parameter means changing
        // both the hashed string and the arguments.
        mPlatFormPresenter.searchPlatFormList(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/detaillistbykeyword" +
                "&keyword=" + keyword + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), keyword, "" + pageSize, "" + pageNum);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when attachView never ran, so destroying early does not dereference null.
        if (mPlatFormPresenter != null) {
            mPlatFormPresenter.detachView();
        }
    }

    @Override
    public void clickEvent(View v) {
        // back_iv is the only view registered with this listener, at setUpView.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
