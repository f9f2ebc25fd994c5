/*
 * Shows the full paged list for one category of a keyword search (platforms, articles or
 * questions), chosen by the integer "type" extra of the launching intent. setUpView wires the
 * views and the load-more listener, setUpData sends the first request, and the presenter answers
 * through requestResult with a list and through complete with a status tag. The fields loadType
 * and pageNum carry state from a request to its answer: loadType decides whether the answer
 * replaces or extends the list, and pageNum advances only after a full page. Each category has its
 * own backing list and setUp method that builds the shared mAdapter, and every query uses
 * SearchPlatFormActivity.searchContent as the search text.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.PlatFormInfo;
import com.norbelix.zhixun.entity.QuestionInfo;
import com.norbelix.zhixun.recyclerview.DividerItemDecoration;
import com.norbelix.zhixun.ui.contract.PlatFormContract;
import com.norbelix.zhixun.ui.presenter.PlatFormPresenter;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.DictionaryConvertUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchMoreResultActivty extends BaseActivity implements PlatFormContract.View {

    /**
     * Request modes stored in loadType; requestResult and complete branch on them. Refresh is
     * disabled in setUpView and onRefresh is empty, so only FIRST_LOAD and LOAD_MORE are assigned
     * in this class.
     */
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;

    /**
     * Result code set by the close button before finishing. It is public, so code outside this
     * class can compare against it.
     */
    public static final int CLOSE = 30;


    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private PlatFormPresenter mPlatFormPresenter;

    /**
     * pageSize is sent with every request and is also the full-page threshold: an answer shorter
     * than it means there are no more pages. Example with 20: a first answer of 20 items moves
     * pageNum from 1 to 2 and enables load-more; a later answer of 7 items leaves pageNum at 2 and
     * disables load-more.
     */
    private int pageSize = 20;
    private int pageNum = 1;
    private int loadType = FIRST_LOAD;

    /**
     * Built by whichever setUp method matches type, over the matching list below. Load-more
     * answers append to that same list and then call notifyDataSetChanged on this adapter, so the
     * list and the adapter must stay paired.
     */
    private CommonAdapter mAdapter;
    /**
     * One backing list per category. Only the list chosen by type is filled, and each adapter
     * reads its own list for last-row checks and click lookups.
     */
    private ArrayList<PlatFormInfo> mPlatFormInfos = new ArrayList<>();
    private ArrayList<ArticleInfo> mArticleInfos = new ArrayList<>();
    private ArrayList<QuestionInfo> mQAInfos = new ArrayList<>();

    /**
     * Category read from the intent: 1 platforms, 2 articles, 3 questions. Any other value,
     * including the default 0, matches no case in setUpData, the reload listener or onLoadMore, so
     * no request is ever sent.
     */
    private int type;
    /**
     * Position of the last tapped item. The click handlers store it and also pass it as the
     * request code to startActivityForResult.
     */
    private int mCurrentPosition = 0;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_moresearch_result, R.string.app_name, 2);
    }


    @Override
    protected void attachView() {
        // The presenter reports back through requestResult and complete on this view; onDestroy
        // detaches it again.
        mPlatFormPresenter = new PlatFormPresenter();
        mPlatFormPresenter.attachView(this);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void requestResult(Object result, int tag) {
        // The tag tells which search answered, and therefore which element type the untyped result
        // is cast to. The three branches differ only in list, cast and setUp method.
        switch (tag) {
            // platform search results
            case 7:
                List<PlatFormInfo> resultDatas = (List<PlatFormInfo>) result;
                // FIRST_LOAD replaces the list and builds a fresh adapter. LOAD_MORE appends and
                // refreshes the existing adapter, which exists by then because load-more stays
                // disabled until a first answer has arrived.
                switch (loadType) {
                    case FIRST_LOAD:
                        mPlatFormInfos.clear();
                        mPlatFormInfos.addAll(resultDatas);
                        setUpPRecyclerView();
                        break;
                    case PULL_REFRESH:
                        break;
                    case LOAD_MORE:
                        mPlatFormInfos.addAll(resultDatas);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                // This runs after the setUp method, so it overrides the load-more flag that setUp
                // set from emptiness alone. Example: a first answer of 12 items makes setUp enable
                // load-more, then 12 < 20 disables it again and pageNum stays 1.
                if (resultDatas.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            // question search results
            case 8:
                List<QuestionInfo> resultDatas1 = (List<QuestionInfo>) result;
                // Same flow as the platform branch, for question results.
                switch (loadType) {
                    case FIRST_LOAD:
                        mQAInfos.clear();
                        mQAInfos.addAll(resultDatas1);
                        setUpQRecyclerView();
                        break;
                    case PULL_REFRESH:
                        break;
                    case LOAD_MORE:
                        mQAInfos.addAll(resultDatas1);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                if (resultDatas1.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            // article search results
            case 6:
                List<ArticleInfo> resultDatas2 = (List<ArticleInfo>) result;
                // Same flow as the platform branch, for article results.
                switch (loadType) {
                    case FIRST_LOAD:
                        mArticleInfos.clear();
                        mArticleInfos.addAll(resultDatas2);
                        setUpIRecyclerView();
                        break;
                    case PULL_REFRESH:
                        break;
                    case LOAD_MORE:
                        mArticleInfos.addAll(resultDatas2);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                if (resultDatas2.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
        }
    }

    @Override
    public void complete(int tag) {
        // In the first load the outcome tag is turned into a status of mLoadingLayout; in
        // load-more only the footer animation is stopped, and the list shown stays as it is.
        switch (loadType) {
            case FIRST_LOAD:
                // map the request outcome to a loading layout status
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
    protected void setUpView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_more_result);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_more_result);
        mLoadingLayout.setStatus(4);
        // Retrying from the loading layout repeats a first load for the current type with the
        // current pageNum, so its answer replaces the list and rebuilds the adapter.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadType = FIRST_LOAD;
                switch (type) {
                    case 1:
                        loadPlatformData();
                        break;
                    case 2:
                        loadInfoMationData();
                        break;
                    case 3:
                        loadQAData();
                        break;
                }
            }
        });
        mTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // The list stops dispatching nested scroll events to its parents.
        mRecyclerView.setNestedScrollingEnabled(false);


        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.trefresh_more_result);
        // Pull-to-refresh is off and load-more starts off. requestResult turns load-more on only
        // after a full page, which keeps onLoadMore from running before mAdapter has been built.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(SearchMoreResultActivty.this));
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Marks the coming answer as an append, so requestResult adds to the list and
                // complete stops the footer.
                loadType = LOAD_MORE;
                switch (type) {
                    case 1:
                        loadPlatformData();
                        break;
                    case 2:
                        loadInfoMationData();
                        break;
                    case 3:
                        loadQAData();
                        break;
                }
            }
        });
    }

    private void loadPlatformData() {
        // Sets the title to "More platforms".
        mTitle.setText("更多平台");
        // The first argument is the digest returned by MD5Utils.getMD5Str32 over the endpoint
        // path, keyword, pageSize, pageNum and UrlUtils.SECRETKEY, concatenated in that order. The
        // keyword and paging values are also passed on their own, as strings.
        mPlatFormPresenter.searchPlatFormListKeyWord(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/platformlistbykeyword" + "&keyword=" + SearchPlatFormActivity.searchContent + "&pageSize="
                        + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                SearchPlatFormActivity.searchContent, pageSize + "", pageNum + "");

    }

    private void loadInfoMationData() {
        // Sets the title to "More news".
        mTitle.setText("更多资讯");
        // Article search sends its parameters in a request body instead. The map, including the
        // current user's UserInfoUtils.id, becomes one string that feeds both the digest and the
        // body, so both are built from the same values.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("content", SearchPlatFormActivity.searchContent);
        paramsMap.put("memberId", UserInfoUtils.id);
        paramsMap.put("pageSize", pageSize + "");
        paramsMap.put("pageNum", pageNum + "");
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        // This digest covers the path, a method name, the parameter string, UrlUtils.SECRETKEY and
        // RequestUtils.getTime(). Unlike the other two searches, it therefore includes a time
        // value.
        mPlatFormPresenter.searchArticleList(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/search" + "method=" + "search" + strEntity +
                        UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity)
        );
    }

    private void loadQAData() {
        // Sets the title to "More topics".
        mTitle.setText("更多话题");
        // Same digest scheme as loadPlatformData, using the question endpoint path.
        mPlatFormPresenter.searchQAList(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/questionlistbykeyword" + "&keyword=" + SearchPlatFormActivity.searchContent + "&pageSize="
                        + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                SearchPlatFormActivity.searchContent, pageSize + "", pageNum + "");
    }

    private void setUpPRecyclerView() {
        mAdapter = new CommonAdapter<PlatFormInfo>(this, R.layout.item_search_platform, mPlatFormInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, PlatFormInfo platFormInfo, int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                // The bottom separator view is hidden on the last row only. The else branch is
                // needed because a recycled holder keeps whatever visibility a previous row gave
                // it.
                if (position == mPlatFormInfos.size() - 1) {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }
                TextView title = viewHolder.getView(R.id.tv_title);
                // Highlights only the first occurrence of the query. contains guarantees indexOf
                // is not -1, and the span covers the query's length from there. Example: name
                // "ABCDE" with query "CD" gives indexOf 2 and a colored span from 2 up to 4.
                if (platFormInfo.getPlatformName().contains(SearchPlatFormActivity.searchContent)) {
                    String articleTitle = platFormInfo.getPlatformName();
                    int indexOf = articleTitle.indexOf(SearchPlatFormActivity.searchContent);
                    SpannableString styledText = new SpannableString(articleTitle);
                    styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6A30")),
                            indexOf, indexOf + SearchPlatFormActivity.searchContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(styledText);
                } else {
                    title.setText(platFormInfo.getPlatformName());
                }
                // The level goes through DictionaryConvertUtils before display; the score is shown
                // as returned.
                viewHolder.setText(R.id.tv_level, DictionaryConvertUtils.convertPlatFormLevel(platFormInfo.getPlatformLevel()));
                viewHolder.setText(R.id.tv_score, platFormInfo.getComprehensveScore());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(SearchMoreResultActivty.this, PlatFormDetailsActivity.class);
                // The platform id is turned into a String extra. The tapped position doubles as
                // the request code.
                intent.putExtra("platFormId", mPlatFormInfos.get(position).getId() + "");
                mCurrentPosition = position;
                startActivityForResult(intent, mCurrentPosition);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Enables load-more when the first page is non-empty; requestResult then narrows this by
        // page size.
        if (mPlatFormInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setUpIRecyclerView() {
        // Only the article list gets a divider decoration.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mAdapter = new CommonAdapter<ArticleInfo>(this, R.layout.item_infomation, mArticleInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, ArticleInfo articleInfo, int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                ImageView iv_head = viewHolder.getView(R.id.iv_articlelogo);
                // Glide shows the placeholder drawable until the article image has loaded.
                Glide.with(SearchMoreResultActivty.this).load(articleInfo.getArticleListImg())
                        .placeholder(R.drawable.icon_infomation_img_error)
                        .into(iv_head);
                TextView title = viewHolder.getView(R.id.tv_title);
                if (articleInfo.getArticleTitle().contains(SearchPlatFormActivity.searchContent)) {
                    String articleTitle = articleInfo.getArticleTitle();
                    int indexOf = articleTitle.indexOf(SearchPlatFormActivity.searchContent);
                    SpannableString styledText = new SpannableString(articleTitle);
                    styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6A30")),
                            indexOf, indexOf + SearchPlatFormActivity.searchContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(styledText);
                } else {
                    title.setText(articleInfo.getArticleTitle());
                }
                // Counts under 10 hide the count view. Counts from 10000 up show
                // NumberUtils.convertWatchCount(count, 10000) followed by "w". Counts in between
                // show the plain number. Example: 9 is hidden and 532 shows "532".
                String watchRecordCount = articleInfo.getWatchRecordCount() + "";
                if (articleInfo.getWatchRecordCount() < 10) {
                    viewHolder.getView(R.id.tv_watchcount).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getView(R.id.tv_watchcount).setVisibility(View.VISIBLE);
                    if (articleInfo.getWatchRecordCount() >= 10000) {
                        watchRecordCount = NumberUtils.convertWatchCount(articleInfo.getWatchRecordCount(), 10000) + "w";
                    }
                }
                viewHolder.setText(R.id.tv_watchcount, watchRecordCount);
                viewHolder.setText(R.id.tv_source, articleInfo.getLabelName());
                // The publish time is shown relative to now through TimeUtils.
                viewHolder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(articleInfo.getPunishTime()));
                // Same last-row rule as the platform list; the else branch resets recycled
                // holders.
                if (position == mArticleInfos.size() - 1) {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(SearchMoreResultActivty.this, InfoMationDetailsActivity.class);
                // The article id is put as it is, without the String conversion used for platforms
                // and questions.
                intent.putExtra("articleId", mArticleInfos.get(position).getId());
                mCurrentPosition = position;
                startActivityForResult(intent, mCurrentPosition);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        if (mArticleInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setUpQRecyclerView() {
        mAdapter = new CommonAdapter<QuestionInfo>(this, R.layout.item_search_qa, mQAInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, QuestionInfo questionInfo, int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                // Same last-row separator rule as the other two lists.
                if (position == mQAInfos.size() - 1) {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }
                TextView title = viewHolder.getView(R.id.tv_title);
                // Same first-occurrence highlight as the platform and article titles.
                if (questionInfo.getQuestionTitle().contains(SearchPlatFormActivity.searchContent)) {
                    String articleTitle = questionInfo.getQuestionTitle();
                    int indexOf = articleTitle.indexOf(SearchPlatFormActivity.searchContent);
                    SpannableString styledText = new SpannableString(articleTitle);
                    styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6A30")),
                            indexOf, indexOf + SearchPlatFormActivity.searchContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(styledText);
                } else {
                    title.setText(questionInfo.getQuestionTitle());
                }
                // Questions show only the title and the creation time relative to now.
                viewHolder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(questionInfo.getCreateDate()));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(SearchMoreResultActivty.this, QuestionDetailsActivity.class);
                // The question id is sent as a String extra, and the position is the request code
                // as in the other lists.
                intent.putExtra("questionId", mQAInfos.get(position).getQuestionId() + "");
                mCurrentPosition = position;
                startActivityForResult(intent, mCurrentPosition);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        // Same emptiness check as the other setUp methods; the page-size check in requestResult
        // runs after it.
        if (mQAInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setUpData() {
        // The first request is a FIRST_LOAD, so its answer builds the adapter. The load methods
        // use mTitle and the presenter, and the answer uses mLoadingLayout and the refresh layout,
        // all of which must already be set up.
        loadType = FIRST_LOAD;
        // The default 0 matches no case, which leaves the screen without a request.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                loadPlatformData();
                break;
            case 2:
                loadInfoMationData();
                break;
            case 3:
                loadQAData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where attachView never ran; detaching undoes the
        // attachView call above.
        if (mPlatFormPresenter != null) {
            mPlatFormPresenter.detachView();
        }
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Back finishes without setting a result here.
                finish();
                break;
            case R.id.close_iv:
                // Close sets CLOSE as the result code before finishing.
                setResult(CLOSE);
                finish();
                break;
        }
    }

}
