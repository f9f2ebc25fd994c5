/*
 * Shows a combined search result page with three short sections (platforms, articles and Q&A) for
 * the keyword held in SearchPlatFormActivity.searchContent. loadData sends up to three presenter
 * requests with the same page size and number, and each answer comes back through requestResult.
 * There its tag picks the list to refill, trims it to three rows and sets the matching "more"
 * link. On the first load each section builds its adapter once its data arrives; after refreshData
 * only existing adapters are notified. Three shared noData flags decide whether the whole result
 * container is shown, and taps open detail or full-list screens.
 */
package com.norbelix.zhixun.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.PlatFormInfo;
import com.norbelix.zhixun.entity.QuestionInfo;
import com.norbelix.zhixun.ui.activity.InfoMationDetailsActivity;
import com.norbelix.zhixun.ui.activity.PlatFormDetailsActivity;
import com.norbelix.zhixun.ui.activity.ProductDetailsNewActivity;
import com.norbelix.zhixun.ui.activity.QuestionDetailsActivity;
import com.norbelix.zhixun.ui.activity.SearchMoreResultActivty;
import com.norbelix.zhixun.ui.activity.SearchPlatFormActivity;
import com.norbelix.zhixun.ui.contract.PlatFormContract;
import com.norbelix.zhixun.ui.presenter.PlatFormPresenter;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.DictionaryConvertUtils;
import com.norbelix.zhixun.util.LogUtils;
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

public class SearchPlatFormResultFragment extends BaseFragment implements PlatFormContract.View {

    /**
     * Value for loadType. Under PULL_REFRESH, requestResult only notifies adapters that already
     * exist and never creates one.
     */
    private static final int PULL_REFRESH = 1;
    /**
     * Section codes sent as the "type" extra to SearchMoreResultActivty by clickEvent. PLATFORM
     * shares the value 1 with PULL_REFRESH, but the two are never compared with each other.
     */
    public static final int PLATFORM = 1;
    public static final int INFOMATION = 2;
    public static final int QA = 3;

    private PlatFormPresenter mPlatFormPresenter;

    private RecyclerView mRecyclerViewP;
    private RecyclerView mRecyclerViewQ;
    private RecyclerView mRecyclerViewI;

    private TextView tv_more_qa;
    private TextView tv_more_infomation;
    private TextView tv_more_platform;

    /**
     * Extra views shown and hidden together with the article and platform sections; the Q&A
     * section has no counterpart, so only its link is toggled.
     */
    private View v_more_infomation;
    private View v_more_platform;

    /**
     * Used only as a container: setUpRefreshLayout turns off its gestures, and requestResult hides
     * it when all three sections are empty.
     */
    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    /**
     * These lists are the adapters' backing data, so they are cleared and refilled in place; the
     * convert callbacks and item clicks also read them directly for the last-row check and the
     * tapped item.
     */
    private ArrayList<PlatFormInfo> mPlatFormInfos = new ArrayList<>();
    private ArrayList<ArticleInfo> mArticleInfos = new ArrayList<>();
    private ArrayList<QuestionInfo> mQAInfos = new ArrayList<>();
    private LoadingLayout mLoadingLayout;

    private CommonAdapter mAdapterP;
    private CommonAdapter mAdapterI;
    private CommonAdapter mAdapterQ;

    /**
     * Initial loadType. Under FIRST_LOAD, each response builds a new adapter and attaches it to
     * its recycler.
     */
    private static final int FIRST_LOAD = 0;

    /**
     * Starts at FIRST_LOAD; refreshData switches it to PULL_REFRESH, and only the loading layout's
     * reload listener sets it back.
     */
    private int loadType = FIRST_LOAD;

    /**
     * One more than the three rows each section shows: a fourth result only signals that a "more"
     * link is needed and is then removed. pageNum stays 1, so every request asks for the first
     * page.
     */
    private int pageSize = 4;
    private int pageNum = 1;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_resultp;
    }

    @Override
    public void attachView() {
        // Created here and detached in onDestroy; every call in loadData goes through this
        // instance, so attachView must run before loadData.
        mPlatFormPresenter = new PlatFormPresenter();
        mPlatFormPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // The tag tells which request answered, matching the casts below: 6 carries articles, 7
        // platforms and 8 Q&A. Each branch touches only its own list, flag and views, so the order
        // in which the three answers arrive does not matter to them.
        switch (tag) {
            case 6:
                List<ArticleInfo> resultDatasI = (List<ArticleInfo>) result;
                mArticleInfos.clear();
                mArticleInfos.addAll(resultDatasI);
                // Example: 4 articles returned means the size is not under 4, so the link stays
                // visible and index 3 is dropped, leaving 3 rows. With 2 returned the link is
                // hidden but v_more_infomation stays visible. With 0, both are hidden and noDataI
                // is set.
                if (mArticleInfos.size() > 0) {
                    noDataI = false;
                    tv_more_infomation.setVisibility(View.VISIBLE);
                    v_more_infomation.setVisibility(View.VISIBLE);
                    if (mArticleInfos.size() < 4) {
                        tv_more_infomation.setVisibility(View.GONE);
                    } else {
                        tv_more_infomation.setVisibility(View.VISIBLE);
                        mArticleInfos.remove(3);
                    }

                } else {
                    noDataI = true;
                    tv_more_infomation.setVisibility(View.GONE);
                    v_more_infomation.setVisibility(View.GONE);
                }
                // Under FIRST_LOAD a fresh adapter is built for each response, including after a
                // reload. Under PULL_REFRESH a null adapter means nothing is redrawn for this
                // section.
                switch (loadType) {
                    case FIRST_LOAD:
                        setUpIRecyclerView();
                        break;
                    case PULL_REFRESH:
                        if (mAdapterI != null) {
                            mAdapterI.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                List<PlatFormInfo> resultDatas = (List<PlatFormInfo>) result;
                mPlatFormInfos.clear();
                mPlatFormInfos.addAll(resultDatas);
                if (mPlatFormInfos.size() > 0) {
                    noDataP = false;
                    tv_more_platform.setVisibility(View.VISIBLE);
                    v_more_platform.setVisibility(View.VISIBLE);
                    // Same trimming rule as for articles: at most three rows are kept, and a
                    // fourth only turns on tv_more_platform.
                    if (mPlatFormInfos.size() < 4) {
                        tv_more_platform.setVisibility(View.GONE);
                    } else {
                        tv_more_platform.setVisibility(View.VISIBLE);
                        mPlatFormInfos.remove(3);
                    }
                } else {
                    noDataP = true;
                    v_more_platform.setVisibility(View.GONE);
                    tv_more_platform.setVisibility(View.GONE);
                }
                switch (loadType) {
                    case FIRST_LOAD:
                        setUpPRecyclerView();
                        break;
                    case PULL_REFRESH:
                        if (mAdapterP != null) {
                            mAdapterP.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                // The Q&A branch sets only noDataQ and tv_more_qa; there is no extra view to
                // toggle for this section.
                List<QuestionInfo> resultDatasQ = (List<QuestionInfo>) result;
                mQAInfos.clear();
                mQAInfos.addAll(resultDatasQ);

                if (mQAInfos.size() > 0) {
                    noDataQ = false;
                    tv_more_qa.setVisibility(View.VISIBLE);
                    if (mQAInfos.size() < 4) {
                        tv_more_qa.setVisibility(View.GONE);
                    } else {
                        tv_more_qa.setVisibility(View.VISIBLE);
                        mQAInfos.remove(3);
                    }
                } else {
                    noDataQ = true;
                    tv_more_qa.setVisibility(View.GONE);
                }
                switch (loadType) {
                    case FIRST_LOAD:
                        setUpQRecyclerView();
                        break;
                    case PULL_REFRESH:
                        if (mAdapterQ != null) {
                            mAdapterQ.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // The flags start false, so the container stays visible until every section has reported
        // empty or been ruled out by highKeyword; one non-empty section keeps it shown. This check
        // runs after every call, including unknown tags.
        if (noDataP && noDataI && noDataQ) {
            mTwinklingRefreshLayout.setVisibility(View.GONE);
        } else {
            mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {

        // Translates presenter completion tags into LoadingLayout status codes; tags other than 1,
        // 2 and 3 change nothing.
        switch (tag) {
            case 1:
                mLoadingLayout.setStatus(3);
                break;
            case 2:
                mLoadingLayout.setStatus(2);
                break;
            case 3:
                // new Handler() binds to the looper of the thread that calls complete, and the
                // status change runs there 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingLayout.setStatus(0);
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    @Override
    public void setUpView(View view) {
        // All views are looked up here, so setUpView must run before setUpData, loadData or
        // requestResult, which use them without null checks.
        mRecyclerViewP = (RecyclerView) view.findViewById(R.id.rv_search_platform_result);
        mRecyclerViewI = (RecyclerView) view.findViewById(R.id.rv_search_infomation_result);
        mRecyclerViewQ = (RecyclerView) view.findViewById(R.id.rv_search_qa_result);

        tv_more_infomation = (TextView) view.findViewById(R.id.tv_more_infomation);
        tv_more_qa = (TextView) view.findViewById(R.id.tv_more_qa);
        tv_more_platform = (TextView) view.findViewById(R.id.tv_more_platform);

        v_more_infomation = view.findViewById(R.id.v_more_infomation);
        v_more_platform = view.findViewById(R.id.v_more_platform);

        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_search);

        // The fragment itself is the listener for all three "more" links; clickEvent tells them
        // apart by view id.
        tv_more_qa.setOnClickListener(this);
        tv_more_infomation.setOnClickListener(this);
        tv_more_platform.setOnClickListener(this);

        // Q&A results are not searched for high-risk keywords
        if (SearchPlatFormActivity.highKeyword) {
            tv_more_qa.setVisibility(View.GONE);
            // Marking Q&A empty up front lets the container hide when the other two sections come
            // back empty, since loadData sends no Q&A request in this case.
            noDataQ = true;
        }

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.tr_search_result);
        // Reloading from the loading layout restarts as a first load, so adapters are rebuilt
        // rather than just notified.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadType = FIRST_LOAD;
                setUpData();
            }
        });
        setUpRefreshLayout();
    }

    @Override
    public void setUpData() {
        // Status 4 is set before the requests go out; complete later moves it on according to the
        // presenter's tag.
        mLoadingLayout.setStatus(4);
        loadData();
    }

    /**
     * Unlike setUpData, this switches loadType to PULL_REFRESH, so later responses refill the
     * existing adapters in place.
     */
    public void refreshData() {
        mLoadingLayout.setStatus(4);
        loadType = PULL_REFRESH;
        loadData();
    }


    private void setUpRefreshLayout() {
        // With load-more, refresh and overscroll all off, further results are reached only through
        // the "more" links, which open SearchMoreResultActivty.
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setEnableOverScroll(false);
    }

    private void setUpPRecyclerView() {
        // These settings are applied again on every FIRST_LOAD response, not just once. Nested
        // scrolling is off so the list does not scroll on its own inside its parent.
        mRecyclerViewP.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerViewP.setHasFixedSize(true);
        mRecyclerViewP.setNestedScrollingEnabled(false);
        mAdapterP = new CommonAdapter<PlatFormInfo>(activity, R.layout.item_search_platform, mPlatFormInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, PlatFormInfo platFormInfo, int i) {
                // AutoUtils.autoSize rescales the row view for the screen each time a recycled row
                // is bound.
                AutoUtils.autoSize(viewHolder.getConvertView());

                // The last row hides v_bottom, so nothing is drawn under the final item. Both
                // branches set visibility explicitly because rows are recycled.
                if (i == mPlatFormInfos.size() - 1) {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }

                TextView title = (TextView) viewHolder.getView(R.id.tv_title);
                // Highlights only the first occurrence of the search text, matched
                // case-sensitively. Example: name "abcdef" with search "cd" gives indexOf 2, so
                // the colour span covers 2 to 4; a name without the text is shown plain.
                if (platFormInfo.getPlatformName().contains(SearchPlatFormActivity.searchContent)) {
                    String articleTitle = platFormInfo.getPlatformName();
                    int indexOfb = articleTitle.indexOf(SearchPlatFormActivity.searchContent);
                    SpannableString spannableString = new SpannableString(articleTitle);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff6A30"));
                    spannableString.setSpan(foregroundColorSpan, indexOfb, indexOfb + SearchPlatFormActivity.searchContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannableString);
                } else {
                    title.setText(platFormInfo.getPlatformName());
                }
                // The level goes through DictionaryConvertUtils.convertPlatFormLevel before
                // display; the score is shown as returned.
                viewHolder.setText(R.id.tv_level, DictionaryConvertUtils.convertPlatFormLevel(platFormInfo.getPlatformLevel()));
                viewHolder.setText(R.id.tv_score, platFormInfo.getComprehensveScore());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        mAdapterP.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // A non-zero activityId opens the product details screen; otherwise the platform
                // details screen gets the platform id. Both ids are sent as strings, and the row
                // position serves as the request code and is kept in mCurrentPosition.
                if (mPlatFormInfos.get(i).getActivityId() != 0) {
                    Intent intent = new Intent(activity, ProductDetailsNewActivity.class);
                    intent.putExtra("activityId", mPlatFormInfos.get(i).getActivityId() + "");
                    mCurrentPosition = i;
                    startActivityForResult(intent, mCurrentPosition);
                } else {
                    Intent intent = new Intent(activity, PlatFormDetailsActivity.class);
                    intent.putExtra("platFormId", mPlatFormInfos.get(i).getId() + "");
                    mCurrentPosition = i;
                    startActivityForResult(intent, mCurrentPosition);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        mRecyclerViewP.setAdapter(mAdapterP);
    }

    /**
     * Shared by all three lists: it holds the position of the last tapped row, whichever section
     * it was in.
     */
    private int mCurrentPosition = 0;

    /**
     * True once a section has reported no rows or Q&A was excluded; requestResult hides the
     * container only when all three are true.
     */
    private boolean noDataP = false;
    private boolean noDataI = false;
    private boolean noDataQ = false;

    private void setUpIRecyclerView() {
        mRecyclerViewI.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerViewI.setHasFixedSize(true);
        mRecyclerViewI.setNestedScrollingEnabled(false);
        mAdapterI = new CommonAdapter<ArticleInfo>(activity, R.layout.item_infomation, mArticleInfos) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(ViewHolder viewHolder, ArticleInfo articleInfo, int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_articlelogo);
                // activity is cast to Activity for Glide, and the placeholder drawable shows until
                // the article image loads.
                Glide.with((Activity) activity).load(articleInfo.getArticleListImg()).placeholder(R.drawable.icon_infomation_img_error).into(iv_head);

                TextView title = (TextView) viewHolder.getView(R.id.tv_title);
                // Same first-match highlight as the platform list, applied to the article title.
                if (articleInfo.getArticleTitle().contains(SearchPlatFormActivity.searchContent)) {
                    String articleTitle = articleInfo.getArticleTitle();
                    int indexOfb = articleTitle.indexOf(SearchPlatFormActivity.searchContent);
                    SpannableString spannableString = new SpannableString(articleTitle);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff6A30"));
                    spannableString.setSpan(foregroundColorSpan, indexOfb, indexOfb + SearchPlatFormActivity.searchContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannableString);
                } else {
                    title.setText(articleInfo.getArticleTitle());
                }

                String num = articleInfo.getWatchRecordCount() + "";

                // Counts under 10 hide the field. Counts from 10 to 9999 show the raw number, e.g.
                // 532 as "532". Counts of 10000 and above go through NumberUtils.convertWatchCount
                // with divisor 10000 and get a "w" suffix.
                if (articleInfo.getWatchRecordCount() < 10) {
                    viewHolder.getView(R.id.tv_watchcount).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getView(R.id.tv_watchcount).setVisibility(View.VISIBLE);
                    if (articleInfo.getWatchRecordCount() >= 10000) {
                        num = NumberUtils.convertWatchCount(articleInfo.getWatchRecordCount(), 10000) + "w";
                    }
                }
                viewHolder.setText(R.id.tv_watchcount, num);
                viewHolder.setText(R.id.tv_source, articleInfo.getLabelName());
                // The getPunishTime value is rendered relative to now by
                // TimeUtils.getFitTimeSpanByNow.
                viewHolder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(articleInfo.getPunishTime()));

                if (i == mArticleInfos.size() - 1) {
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
        mAdapterI.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                Intent intent = new Intent(activity, InfoMationDetailsActivity.class);
                // The article id is put as getId returns it, without the string conversion used
                // for the other detail screens.
                intent.putExtra("articleId", mArticleInfos.get(i).getId());
                mCurrentPosition = i;
                startActivityForResult(intent, mCurrentPosition);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        mRecyclerViewI.setAdapter(mAdapterI);
    }

    private void setUpQRecyclerView() {
        mRecyclerViewQ.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerViewQ.setHasFixedSize(true);
        mRecyclerViewQ.setNestedScrollingEnabled(false);
        mAdapterQ = new CommonAdapter<QuestionInfo>(activity, R.layout.item_search_qa, mQAInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, QuestionInfo questionInfo, int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                // Same last-row rule as the other two lists: the final row hides v_bottom.
                if (i == mQAInfos.size() - 1) {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }
                TextView title = (TextView) viewHolder.getView(R.id.tv_title);
                // Same first-match highlight, applied to the question title.
                if (questionInfo.getQuestionTitle().contains(SearchPlatFormActivity.searchContent)) {
                    String articleTitle = questionInfo.getQuestionTitle();
                    int indexOfb = articleTitle.indexOf(SearchPlatFormActivity.searchContent);
                    SpannableString spannableString = new SpannableString(articleTitle);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff6A30"));
                    spannableString.setSpan(foregroundColorSpan, indexOfb, indexOfb + SearchPlatFormActivity.searchContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannableString);
                } else {
                    title.setText(questionInfo.getQuestionTitle());
                }

                // The question's creation date is shown relative to now by
                // TimeUtils.getFitTimeSpanByNow.
                viewHolder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(questionInfo.getCreateDate()));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        mAdapterQ.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                Intent intent = new Intent(activity, QuestionDetailsActivity.class);
                // The question id is sent as a string, and the row position is used as the request
                // code.
                intent.putExtra("questionId", mQAInfos.get(i).getQuestionId() + "");
                mCurrentPosition = i;
                startActivityForResult(intent, mCurrentPosition);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        mRecyclerViewQ.setAdapter(mAdapterQ);
    }


    private void loadData() {

        // The article search sends its parameters as a body built by RequestUtils. Its signature
        // is the 32-character MD5 of the API path, "method=search", the encoded parameters,
        // UrlUtils.SECRETKEY and RequestUtils.getTime.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("content", SearchPlatFormActivity.searchContent);
        paramsMap.put("memberId", UserInfoUtils.id);
        paramsMap.put("pageSize", pageSize + "");
        paramsMap.put("pageNum", pageNum + "");
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        String url = "method=search" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime();
        mPlatFormPresenter.searchArticleList(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/search" + url), RequestUtils.getRequestBody(strEntity));

        // Platform and Q&A signatures are built from the path plus a keyword, pageSize and pageNum
        // query string and SECRETKEY, with no time part. The values passed as arguments are the
        // same ones concatenated into the signature, so changing only one side makes them
        // disagree.
        String sign = "/zhixun-app/rest/platform/platformlistbykeyword&keyword=" + SearchPlatFormActivity.searchContent + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY;
        mPlatFormPresenter.searchPlatFormListKeyWord(MD5Utils.getMD5Str32(sign), SearchPlatFormActivity.searchContent, pageSize + "", pageNum + "");
        // Mirrors the highKeyword check in setUpView. When the request is skipped, the Q&A
        // section is cleared here.
        if (!SearchPlatFormActivity.highKeyword) {
            // The Q&A request uses the same signing scheme, with the questionlistbykeyword path.
            String sign1 = "/zhixun-app/rest/platform/questionlistbykeyword&keyword=" + SearchPlatFormActivity.searchContent + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY;
            mPlatFormPresenter.searchQAList(MD5Utils.getMD5Str32(sign1), SearchPlatFormActivity.searchContent, pageSize + "", pageNum + "");
        } else {
            // noDataQ is set here too, so the container check in requestResult still works when no
            // Q&A response will come.
            noDataQ = true;
            mQAInfos.clear();
            tv_more_qa.setVisibility(View.GONE);
            if (mAdapterQ != null) {
                mAdapterQ.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 30 is only logged; nothing is reloaded after returning from any screen this
        // fragment launched.
        if (resultCode == 30) {
            LogUtils.e("fragment");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before attachView created the presenter.
        if (mPlatFormPresenter != null) {
            mPlatFormPresenter.detachView();
        }
    }

    @Override
    public void clickEvent(View v) {
        // Any other view id leaves type at 0, and the request code is always 1 here.
        Intent intent = new Intent(activity, SearchMoreResultActivty.class);
        int type = 0;
        switch (v.getId()) {
            case R.id.tv_more_infomation:
                type = INFOMATION;
                break;
            case R.id.tv_more_platform:
                type = PLATFORM;
                break;
            case R.id.tv_more_qa:
                type = QA;
                break;
            default:
                break;
        }
        intent.putExtra("type", type);
        startActivityForResult(intent, 1);
    }

}
