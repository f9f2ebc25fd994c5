/*
 * Shows one of two lists for the member whose id arrives in the host activity's intent, either
 * that member's articles or the comments they posted, chosen by setTag before loading. setUpData
 * triggers loadData, which binds an empty list and asks InfomationNewPresenter for page pageNum,
 * signing the request with an MD5 of the path, parameters and UrlUtils.SECRETKEY. The presenter
 * answers through requestResult(Object, int). That copies the page into the list matching the
 * result tag, rebuilds or notifies the adapter, and advances pageNum when a full page came back.
 * The RecyclerView always holds an EmptyWrapper around the list adapter, so an empty list shows a
 * placeholder view.
 */
package com.norbelix.zhixun.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.CommentInfo;
import com.norbelix.zhixun.ui.activity.QuestionDetailsActivity;
import com.norbelix.zhixun.ui.contract.InfomationContract;
import com.norbelix.zhixun.ui.contract.InfomationNewContract;
import com.norbelix.zhixun.ui.presenter.InfomationNewPresenter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 我的动态
 */
public class MyTrendsFragment extends BaseFragment implements InfomationContract.View, InfomationNewContract.View {

    /**
     * ARTICLE and COMMENT are the two list kinds. TAG holds the one in use and starts as ARTICLE,
     * so a fragment created without setTag shows articles.
     */
    public static final int ARTICLE = 0;
    public static final int COMMENT = 1;
    private int TAG = ARTICLE;
    private RecyclerView mRecyclerView;
    private NestedScrollView mNestedScrollView;
    private EmptyWrapper mEmptyWrapper;
    private CommonAdapter mCommonAdapter;
    private InfomationNewPresenter mInfoMationPresenter;

    /**
     * The adapter built in setUpRecyclerView keeps a reference to one of these lists. Results are
     * therefore written into the same list objects with clear and addAll; putting a new list in
     * the field would leave the adapter reading the old one.
     */
    private ArrayList<ArticleInfo> mArticleDatas = new ArrayList<>();
    private ArrayList<CommentInfo> mCommentDatas = new ArrayList<>();
    /**
     * Filled in loadData from the intent extra "toMemberId" and sent with every request; it is the
     * empty string until then.
     */
    private String tomemberId = "";
    /**
     * pageNum is a 1-based page index sent with each request, and requestResult only advances it
     * after a full page of pageSize rows.
     */
    private int pageSize = 20;
    private int pageNum = 1;
    //当前点击位置
    private int mCurrentPosition = 0;
    /** 加载类型: 初始化，下拉刷新，上拉加载 */
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Decides how requestResult merges a page: FIRST_LOAD and PULL_REFRESH replace the list,
     * LOAD_MORE appends to it.
     */
    private int loadType = FIRST_LOAD;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    @Override
    public int getLayoutResId() {
        enableLazyLoad();
        return R.layout.fragment_mytrends;
    }

    @Override
    public void attachView() {
        // The presenter is created and attached here, and it delivers its results back through
        // requestResult.
        mInfoMationPresenter = new InfomationNewPresenter();
        mInfoMationPresenter.attachView(this);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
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
    public void setUpView(View view) {
        // loadData and setUpRecyclerView both use mRecyclerView, so setUpView has to run before
        // setUpData.
        mRecyclerView =view.findViewById(R.id.myqa_rv);
        mNestedScrollView = view.findViewById(R.id.ns_mytrends);
    }

    @Override
    public void setUpData() {
        loadData();
    }

    private void loadData() {
        // The extra is read again on each load. If it is missing, tomemberId becomes null, and
        // string concatenation writes that as "null" into the signed string.
        tomemberId = activity.getIntent().getStringExtra("toMemberId");
        // The same TAG switch as in setUpRecyclerView: the list is bound before the request is
        // sent, so the empty view is up while the page loads.
        switch (TAG) {
            case ARTICLE:
                setUpRecyclerView();
                // The MD5 is taken over the request path, the method name, each parameter in the
                // order sent, and UrlUtils.SECRETKEY appended. The same page values are also
                // passed separately as strings, so the signed text and the sent values must be
                // changed together.
                mInfoMationPresenter.mediaArticleList(MD5Utils.getMD5Str32("/zhixun-app/rest/consultion/articlebymediamethod=articlebymedia&toMemberId=" + tomemberId + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), tomemberId, "" + pageSize, "" + pageNum);
                break;

            case COMMENT:
                setUpRecyclerView();
                // The comment request also signs and sends the current user's id from
                // UserInfoUtils.id, placed ahead of tomemberId both in the string and in the call.
                mInfoMationPresenter.myComment(MD5Utils.getMD5Str32("/zhixun-app/rest/comment/personalcommentmethod=personalcomment&currentmemberId=" + UserInfoUtils.id + "&tomemberId=" + tomemberId + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), UserInfoUtils.id, tomemberId, "" + pageSize, "" + pageNum);
                break;
            // Any TAG other than ARTICLE or COMMENT only binds the view and sends no request.
            default:
                setUpRecyclerView();
                break;
        }

    }

    /**
     * Each call creates a fresh adapter over the backing list and wraps it. loadData calls it
     * before the request, and requestResult calls it again after a first load, so the filled list
     * gets a newly bound adapter.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);

        switch (TAG) {
            case ARTICLE:
                mCommonAdapter = new CommonAdapter<ArticleInfo>(activity, R.layout.item_infomation, mArticleDatas) {
                    @Override
                    protected void convert(ViewHolder viewHolder, ArticleInfo articleInfo, int i) {
                        viewHolder.setText(R.id.tv_title, articleInfo.getArticleTitle());
                        // The publish time is shown relative to the current time through
                        // TimeUtils.getFitTimeSpanByNow.
                        viewHolder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(articleInfo.getPunishTime()));
                    }

                    @Override
                    public void onBindViewHolder(ViewHolder holder, int position) {
                        super.onBindViewHolder(holder, position);

                    }
                };

                mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Records the tapped row in mCurrentPosition.
                        mCurrentPosition = position;
                        Intent mIntent = new Intent(activity, QuestionDetailsActivity.class);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                break;

            case COMMENT:
                // Each comment row shows the commenter's nickname, the comment text, the title of
                // the article it belongs to, and its creation time relative to now.
                mCommonAdapter = new CommonAdapter<CommentInfo>(activity, R.layout.item_mycomment, mCommentDatas) {
                    @Override
                    protected void convert(ViewHolder viewHolder, CommentInfo commentInfo, int i) {
                        // Rescales the row's view dimensions with the AutoUtils screen-adaptation
                        // helper before the texts are set.
                        AutoUtils.autoSize(viewHolder.getConvertView());
                        viewHolder.setText(R.id.tv_all_comment_name, commentInfo.getNickName());
                        viewHolder.setText(R.id.tv_comment_content, commentInfo.getCommentContent());
                        viewHolder.setText(R.id.tv_article_content, commentInfo.getArticleTitle());
                        viewHolder.setText(R.id.tv_comment_time, TimeUtils.getFitTimeSpanByNow(commentInfo.getCreatDate()));
                    }

                    @Override
                    public void onBindViewHolder(ViewHolder holder, int position) {
                        super.onBindViewHolder(holder, position);

                    }
                };

                mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                break;
        }

        // Wrapping happens after the switch, so both list kinds get the same empty view.
        setUpEmptyAdapter();
    }

    /**
     * EmptyWrapper shows the given view while the wrapped adapter has no items. The RecyclerView's
     * adapter is the wrapper, which is why requestResult notifies changes through mEmptyWrapper.
     */
    private void setUpEmptyAdapter() {
        mEmptyWrapper = new EmptyWrapper(mCommonAdapter);
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = view.findViewById(R.id.iv_nodata_logo);
        TextView text = view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_myqa_nodata);
        text.setText("暂无动态");
        // Inflating with a null parent drops the root's layout params from the XML, so explicit
        // MATCH_PARENT params make the placeholder fill the list area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mEmptyWrapper);
    }


    @Override
    public void clickEvent(View v) {

    }

    /**
     * Returns this so the kind can be chained at creation time. It must be called before
     * setUpData, because loadData and setUpRecyclerView both read TAG.
     */
    public MyTrendsFragment setTag(int index) {
        this.TAG = index;
        return this;
    }

    @Override
    public void requestResult(Object result) {

    }

    /**
     * Results arrive keyed by tag: MYTRENDS_ARTICLE carries a list of ArticleInfo, MYTRENDS_COMMENT
     * a list of CommentInfo. The cast is unchecked, so a tag paired with the other list type fails
     * only when an element is read.
     */
    @Override
    public void requestResult(Object result, int tag) {
        switch (tag) {
            case InfomationNewPresenter.MYTRENDS_ARTICLE:
                List<ArticleInfo> resultDatas = (List<ArticleInfo>) result;
                // FIRST_LOAD rebuilds the adapter over the new rows, PULL_REFRESH replaces the
                // rows in place, and LOAD_MORE appends them; the last two only notify the wrapper.
                switch (loadType) {
                    case FIRST_LOAD:
                        mArticleDatas.clear();
                        mArticleDatas.addAll(resultDatas);
                        setUpRecyclerView();
                        break;

                    case PULL_REFRESH:
                        mArticleDatas.clear();
                        mArticleDatas.addAll(resultDatas);
                        mEmptyWrapper.notifyDataSetChanged();
                        break;

                    case LOAD_MORE:
                        mArticleDatas.addAll(resultDatas);
                        mEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                // With pageSize 20, a page of 20 articles moves pageNum from 1 to 2. A page of 12
                // leaves it at 1, so the next load asks for the same page again.
                if (resultDatas.size() >= pageSize) {
                    pageNum++;
                }
                break;
            case InfomationNewPresenter.MYTRENDS_COMMENT:
                List<CommentInfo> resultQDatas = (List<CommentInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        mCommentDatas.clear();
                        mCommentDatas.addAll(resultQDatas);
                        setUpRecyclerView();
                        break;

                    case PULL_REFRESH:
                        mCommentDatas.clear();
                        mCommentDatas.addAll(resultQDatas);
                        mEmptyWrapper.notifyDataSetChanged();
                        break;

                    case LOAD_MORE:
                        mCommentDatas.addAll(resultQDatas);
                        mEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                // The same full-page rule as for articles: only a page of at least pageSize
                // comments advances pageNum.
                if (resultQDatas.size() >= pageSize) {
                    pageNum++;
                }
                break;
        }
    }
}
