/*
 * Shows one of five paged lists, chosen by the integer "type" intent extra: replies (0), praises
 * (1), participation records (3), platforms (4) or follows (8). setUpData sets loadType to
 * FIRST_LOAD and calls a load method, which sends a signed request through MessagePresenter. The
 * presenter answers through requestResult with a method code (1 replies, 2 praises, 16 follows, 17
 * follow toggle, 18 platforms, 19 records) and then through complete. The first page builds that
 * list's adapter and EmptyWrapper, and later pages are appended to the same list. loadType,
 * pageNum and mCurrentPosition are shared between the request side and these callbacks, so each
 * must be set before its request is sent.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.OrderRecordInfo;
import com.norbelix.zhixun.entity.PlatFormInfo;
import com.norbelix.zhixun.entity.PraiseInfo;
import com.norbelix.zhixun.entity.RevertInfo;
import com.norbelix.zhixun.entity.UserFollowInfo;
import com.norbelix.zhixun.recyclerview.DividerItemDecoration;
import com.norbelix.zhixun.ui.contract.MessageContract;
import com.norbelix.zhixun.ui.presenter.MessagePresenter;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.DictionaryConvertUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.StringUtils;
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
 * Description:
 * 详细消息
 */

public class  InfoMationMessageDetailsActivity extends BaseActivity implements MessageContract.View {
    /**
     * Only one RecyclerView exists for every list type; the matching setUp*RecyclerView method
     * installs the adapter for whichever type was requested.
     */
    private RecyclerView mRecyclerView;

    private MessagePresenter mMessagePresenter;
    private LoadingLayout mLoadingLayout;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * Each EmptyWrapper wraps one list's adapter and stays null until that list's first page has
     * arrived, so the LOAD_MORE branches that notify them depend on a first load having run.
     */
    private EmptyWrapper mPEmptyWrapper;
    private EmptyWrapper mREmptyWrapper;
    private EmptyWrapper mFEmptyWrapper;
    private EmptyWrapper mRECORDEmptyWrapper;

    private EmptyWrapper mPJXEmptyWrapper;
    /**
     * Values for loadType, which tells requestResult and complete whether a response replaces the
     * list, refreshes it or extends it.
     */
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Copied from the intent in setUpData; both setUpData and onLoadMore use it to pick the
     * loader, so the two switches must keep the same numbers.
     */
    private int type;

    /**
     * The adapters are built over these lists, and later pages are added to them in place,
     * followed by a notify on the matching wrapper.
     */
    private ArrayList<PraiseInfo> mPraiseInfos = new ArrayList<>();
    private ArrayList<RevertInfo> mRevertVosBeans = new ArrayList<>();
    private ArrayList<UserFollowInfo> mFollowInfos = new ArrayList<>();
    private ArrayList<OrderRecordInfo> mInVestRecordInfos = new ArrayList<>();
    private ArrayList<PlatFormInfo> mPlatFormInfos = new ArrayList<>();

    /**
     * A response with fewer than pageSize items is taken as the last page, and load-more is then
     * switched off.
     */
    private int pageSize = 20;
    /**
     * Goes up by one only after a full page arrives. For example, a first page of 20 items moves
     * it from 1 to 2 and enables load-more, and a next page of 7 leaves it at 2 and disables
     * load-more.
     */
    private int pageNum = 1;
    private int loadType = FIRST_LOAD;
    /**
     * Written by the follow button's click handler before the toggle request is sent, and read
     * when the method-17 result arrives to find which row to update.
     */
    private int mCurrentPosition = 0;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_message_details, R.string.my_message, 0);
    }

    @Override
    protected void attachView() {
        // The presenter is created here and detached in onDestroy; every load method and the
        // follow button go through it.
        mMessagePresenter = new MessagePresenter();
        mMessagePresenter.attachView(this);
    }

    @Override
    protected void clickEvent(View v) {

    }


    @Override
    public void requestResult(Object result, int method) {
        switch (method) {
            case 2:
                List<PraiseInfo> mPraiseInfosTemp = (List<PraiseInfo>) result;
                // FIRST_LOAD clears the list and builds a new adapter; LOAD_MORE appends and
                // notifies; any other loadType leaves the praise list unchanged.
                switch (loadType) {
                    case FIRST_LOAD:
                        mPraiseInfos.clear();
                        mPraiseInfos.addAll(mPraiseInfosTemp);
                        setUpPRecyclerView();
                        break;
                    case LOAD_MORE:
                        mPraiseInfos.addAll(mPraiseInfosTemp);
                        mPEmptyWrapper.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                // Runs after setUpPRecyclerView, so this page-size check decides the final
                // load-more state, not the size check inside that method.
                if (mPraiseInfosTemp.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            // Reply pages follow the same first-load and append rules as praises, using
            // mRevertVosBeans and mREmptyWrapper.
            case 1:
                List<RevertInfo> mRevertVosBeansTemp = (List<RevertInfo>) result;

                switch (loadType) {
                    case FIRST_LOAD:
                        mRevertVosBeans.clear();
                        mRevertVosBeans.addAll(mRevertVosBeansTemp);
                        setUpRRecyclerView();
                        break;
                    case LOAD_MORE:
                        mRevertVosBeans.addAll(mRevertVosBeansTemp);
                        mREmptyWrapper.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                if (mRevertVosBeansTemp.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            // Follow pages follow the same rules, using mFollowInfos and mFEmptyWrapper.
            case 16:
                List<UserFollowInfo> mFollowInfosTemp = (List<UserFollowInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        mFollowInfos.clear();
                        mFollowInfos.addAll(mFollowInfosTemp);
                        setUpFRecyclerView();
                        break;
                    case LOAD_MORE:
                        mFollowInfos.addAll(mFollowInfosTemp);
                        mFEmptyWrapper.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                if (mFollowInfosTemp.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            // Result of the follow-button request: the returned status is written into the row
            // saved in mCurrentPosition, and notifyItemChanged rebinds only that row, so convert
            // redraws its button for the new status.
            case 17: {
                int status = (int) result;
                mFollowInfos.get(mCurrentPosition).setAttentionStatus(status);
                mFEmptyWrapper.notifyItemChanged(mCurrentPosition);
            }
            break;

            // Record pages also take PULL_REFRESH, which replaces the list; the null check there
            // covers a refresh that arrives before a first load has created the wrapper.
            case 19: {
                List<OrderRecordInfo> orderRecordList = (List<OrderRecordInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        mInVestRecordInfos.clear();
                        mInVestRecordInfos.addAll(orderRecordList);
                        setUpRecordRecyclerView();
                        break;
                    case PULL_REFRESH:
                        mInVestRecordInfos.clear();
                        mInVestRecordInfos.addAll(orderRecordList);
                        if (mRECORDEmptyWrapper != null) {
                            mRECORDEmptyWrapper.notifyDataSetChanged();
                        }
                        break;
                    case LOAD_MORE:
                        mInVestRecordInfos.addAll(orderRecordList);
                        mRECORDEmptyWrapper.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                if (orderRecordList.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
            }
            break;
            // Platform pages use the same three-way handling as records, with mPlatFormInfos and
            // mPJXEmptyWrapper.
            case 18: {
                List<PlatFormInfo> platInfoList = (List<PlatFormInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD:
                        mPlatFormInfos.clear();
                        mPlatFormInfos.addAll(platInfoList);
                        setUpJXPTRecyclerView();
                        break;
                    case PULL_REFRESH:
                        mPlatFormInfos.clear();
                        mPlatFormInfos.addAll(platInfoList);
                        if (mPJXEmptyWrapper != null) {
                            mPJXEmptyWrapper.notifyDataSetChanged();
                        }
                        break;
                    case LOAD_MORE:
                        mPlatFormInfos.addAll(platInfoList);
                        mPJXEmptyWrapper.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                if (platInfoList.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
            }

            break;

            default:
                break;

        }


    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int method) {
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
                    default:
                        break;
                }
                break;
            case PULL_REFRESH:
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

        mRecyclerView = (RecyclerView) findViewById(R.id.message_rv);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.trefresh_message);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_message);
        // Status 4 is set here and again on reload, before any data has been requested.
        mLoadingLayout.setStatus(4);
        // Retry sets status 4 again and re-runs setUpData, which puts loadType back to FIRST_LOAD,
        // so the reply rebuilds the adapter.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadingLayout.setStatus(4);
                setUpData();
            }
        });

        // Pull-to-refresh is off, so onRefresh is empty and only the bottom LoadMoreView gesture
        // sends further requests.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Must be set before the request so that requestResult appends the reply instead
                // of replacing the list. pageNum was already advanced when the previous full page
                // arrived.
                loadType = LOAD_MORE;
                switch (type) {
                    case 0:
                        loadRevertData();
                        break;
                    case 1:
                        loadPraiseData();
                        break;

                    case 3:
                        loadInvestRecordData();
                        break;
                    case 8:
                        loadFollowData();
                        break;

                    case 4:
                        loadPlatformData();
                        break;


                    default:
                        break;
                }

            }
        });

    }

    /**
     * Builds the praise list adapter over mPraiseInfos. It wraps the adapter in an EmptyWrapper
     * that shows a no-data view while the list is empty, and sets it on the shared RecyclerView.
     * Only the first-load reply for code 2 calls it.
     */
    private void setUpPRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        CommonAdapter mCommonAdapter = new CommonAdapter<PraiseInfo>(this, R.layout.item_praise, mPraiseInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, PraiseInfo praiseInfo, int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                TextView textView = (TextView) viewHolder.getView(R.id.tv_praise_name);
                // The sender's nickname followed by "赞了你"; covertColorText is given the nickname
                // so that part is shown in #116df1.
                String str = praiseInfo.getFromNickName() + "赞了你";
                textView.setText(StringUtils.covertColorText(str, praiseInfo.getFromNickName(), "#116df1"));
                viewHolder.setText(R.id.tv_comment_name, praiseInfo.getToNickName());
                viewHolder.setText(R.id.tv_comment_content, praiseInfo.getCommentContent());
                // Praise and comment dates are shown as spans relative to now, through
                // TimeUtils.getFitTimeSpanByNow.
                viewHolder.setText(R.id.tv_praise_time, TimeUtils.getFitTimeSpanByNow(praiseInfo.getPraiseDate()));
                viewHolder.setText(R.id.tv_comment_time, TimeUtils.getFitTimeSpanByNow(praiseInfo.getCommentDate()));


            }


            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {

                super.onBindViewHolder(holder, position);

            }

        };
        // Sets load-more from the list size; requestResult's page-size check then runs and sets it
        // again.
        if (mPraiseInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);

        }
        mPEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);

        // Inflated without a parent, so MATCH_PARENT layout params are set below to make the
        // no-data view fill the list area.
        View EmpTyView = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);

        ImageView ivNodataLogo = (ImageView) EmpTyView.findViewById(R.id.iv_nodata_logo);
        TextView tvNodataText = (TextView) EmpTyView.findViewById(R.id.tv_nodata_text);
        ivNodataLogo.setBackgroundResource(R.drawable.icon_praise_nodata);
        tvNodataText.setText("还没有被点赞");

        EmpTyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPEmptyWrapper.setEmptyView(EmpTyView);
        mRecyclerView.setAdapter(mPEmptyWrapper);


    }

    /**
     * Builds the reply list adapter over mRevertVosBeans. Each row shows both the reply and the
     * comment it answers, under the same EmptyWrapper pattern as praises.
     */
    private void setUpRRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        CommonAdapter mCommonAdapter = new CommonAdapter<RevertInfo>(this, R.layout.item_revert, mRevertVosBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, RevertInfo revertVosBean, int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                TextView textView = (TextView) viewHolder.getView(R.id.tv_revert_name);
                String str = revertVosBean.getNickName() + "回复了你";
                textView.setText(StringUtils.covertColorText(str, revertVosBean.getNickName(), "#116df1"));
                viewHolder.setText(R.id.tv_revert_time, TimeUtils.getFitTimeSpanByNow(revertVosBean.getCreatDate()));
                viewHolder.setText(R.id.tv_revert_content, revertVosBean.getRevertContent());
                // getCommentVo() is dereferenced for three fields here, so every reply item must
                // carry its comment.
                viewHolder.setText(R.id.tv_comment_name, revertVosBean.getCommentVo().getNickName());
                viewHolder.setText(R.id.tv_comment_content, revertVosBean.getCommentVo().getCommentContent());

                viewHolder.setText(R.id.tv_comment_time, TimeUtils.getFitTimeSpanByNow(revertVosBean.getCommentVo().getCreatDate()));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {

                super.onBindViewHolder(holder, position);

            }
        };

        if (mPraiseInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);

        }
        mREmptyWrapper = new EmptyWrapper<>(mCommonAdapter);

        View EmpTyView = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);

        ImageView ivNodataLogo = (ImageView) EmpTyView.findViewById(R.id.iv_nodata_logo);
        TextView tvNodataText = (TextView) EmpTyView.findViewById(R.id.tv_nodata_text);
        ivNodataLogo.setBackgroundResource(R.drawable.icon_revert_nodata);
        tvNodataText.setText("还没有收到回复");

        EmpTyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mREmptyWrapper.setEmptyView(EmpTyView);
        mRecyclerView.setAdapter(mREmptyWrapper);


    }

    /**
     * Builds the follow list. Each row has an avatar, a follow-state button that sends a toggle
     * request, and an item click that opens the follower's page.
     */
    private void setUpFRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 2));
        CommonAdapter mCommonAdapter = new CommonAdapter<UserFollowInfo>(this, R.layout.item_follow_you, mFollowInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, final UserFollowInfo userFollowInfo, final int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                // The bottom separator view is hidden on the last row only and shown on every
                // other row, since recycled rows keep the last visibility set.
                if (position == mFollowInfos.size() - 1) {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }
                ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_head);
                // The avatar is loaded by Glide and drawn through GlideCircleTransform.
                Glide
                        .with(InfoMationMessageDetailsActivity.this)
                        .load(userFollowInfo.getFromHeadImg())
                        .transform(new GlideCircleTransform(InfoMationMessageDetailsActivity.this))
                        .into(iv_head);
                TextView textView = (TextView) viewHolder.getView(R.id.tv_name);
                // If the coloured text throws, plain text is shown instead. A null nickname sets
                // no text at all, so the row keeps whatever text it last held.
                try {

                    if (userFollowInfo.getFromNickName() != null) {
                        String str = userFollowInfo.getFromNickName() + "关注了你";
                        textView.setText(StringUtils.covertColorText(str, userFollowInfo.getFromNickName(), "#116df1"));
                    }

                } catch (Exception e) {
                    textView.setText(userFollowInfo.getFromNickName() + "关注了你");
                }

                viewHolder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(userFollowInfo.getCreateDate()));

                LinearLayout ll_follow = (LinearLayout) viewHolder.getView(R.id.ll_follow);

                ImageView iv_follow = (ImageView) viewHolder.getView(R.id.iv_follow);
                TextView tv_follow = (TextView) viewHolder.getView(R.id.tv_follow);
                // Status 0 shows the add-follow look and status 2 the mutual-follow look. Any
                // other value leaves the icon, text and background as last bound on this recycled
                // row.
                switch (userFollowInfo.getAttentionStatus()) {
                    case 0:
                        iv_follow.setBackgroundResource(R.drawable.icon_addfollow_fans);
                        tv_follow.setText("关注");
                        tv_follow.setTextColor(getResources().getColor(R.color.app_primary_color));
                        ll_follow.setBackgroundResource(R.drawable.shape_addfollowfans_bg);
                        break;

                    case 2:
                        iv_follow.setBackgroundResource(R.drawable.icon_follow_mutual);
                        tv_follow.setText("相互关注");
                        tv_follow.setTextColor(getResources().getColor(R.color.text_color_mutual));
                        ll_follow.setBackgroundResource(R.drawable.shape_mutualfollow_bg);
                        break;
                    default:
                        break;
                }
                ll_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // remember which item the follow result belongs to
                        mCurrentPosition = position;

                        // The body carries the current user as fromMemberId and the row's sender
                        // as toMemberId. Unlike the list loaders, the signature here hashes the
                        // path, the encoded parameters, UrlUtils.SECRETKEY and
                        // RequestUtils.getTime().
                        HashMap<String, Object> mParams = new HashMap<String, Object>();

                        mParams.put("fromMemberId", UserInfoUtils.id);//用户id
                        mParams.put("toMemberId", userFollowInfo.getFromMemberId());//用户id
                        String str = RequestUtils.getRequestParams(mParams);
                        mMessagePresenter.clickFollowUser(MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/clickattention" + str
                                + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(str));
                    }
                });

            }


            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {

                super.onBindViewHolder(holder, position);

            }
        };
        // Senders with fromMemberType 1 open MyTrendsActivity with the "toMemberId" extra. Any
        // other sender opens MyCommentActivity with "tomemberId", the head image and the nickname,
        // using the extra keys exactly as written.
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mFollowInfos.get(position).getFromMemberType() == 1) {


                    Intent intent = new Intent(InfoMationMessageDetailsActivity.this,MyTrendsActivity.class);
                    intent.putExtra("toMemberId", mFollowInfos.get(position).getFromMemberId() );
                    startActivity(intent);



                } else {


                    Intent intent = new Intent(InfoMationMessageDetailsActivity.this, MyCommentActivity.class);

                    intent.putExtra("tomemberId", mFollowInfos.get(position).getFromMemberId());
                    intent.putExtra("toUserImg", mFollowInfos.get(position).getFromHeadImg());
                    intent.putExtra("toUserName", mFollowInfos.get(position).getFromNickName());
                    startActivity(intent);
                }


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }


        });

        // Sets load-more from the follow list size; requestResult rechecks it against the page
        // size afterwards.
        if (mFollowInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);

        }
        mFEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);

        View EmpTyView = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);

        ImageView ivNodataLogo = (ImageView) EmpTyView.findViewById(R.id.iv_nodata_logo);
        TextView tvNodataText = (TextView) EmpTyView.findViewById(R.id.tv_nodata_text);
        ivNodataLogo.setBackgroundResource(R.drawable.icon_revert_nodata);
        tvNodataText.setText("还没有被关注");

        EmpTyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFEmptyWrapper.setEmptyView(EmpTyView);
        mRecyclerView.setAdapter(mFEmptyWrapper);


    }


    /**
     * Builds the participation-record list. Unlike the other lists it adds no divider decoration,
     * and it uses the generic no-data icon and text.
     */
    private void setUpRecordRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);


        CommonAdapter mCommonAdapter = new CommonAdapter<OrderRecordInfo>(this, R.layout.item_investrecord, mInVestRecordInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, OrderRecordInfo orderRecordInfo, int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                viewHolder.setText(R.id.product_name_tv, orderRecordInfo.getPlatformName());
                viewHolder.setText(R.id.invest_status_tv, DictionaryConvertUtils.orderStatus2String(orderRecordInfo.getOrderStatus()));
                // The rebate amount is divided by 100 before formatting, so a stored 1250 is shown
                // through NumberUtils.float2String as 12.5.
                viewHolder.setText(R.id.invest_reword_tv, NumberUtils.float2String(orderRecordInfo.getRebateAmount() / 100.0f));
                // rebateDate is taken as epoch milliseconds and shown as a yyyy-MM-dd date.
                viewHolder.setText(R.id.invest_time_tv,TimeUtils.millis2String(orderRecordInfo.getRebateDate(), "yyyy-MM-dd"));


            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {

                super.onBindViewHolder(holder, position);

            }
        };

        if (mFollowInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);

        }
        mRECORDEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);

        View EmpTyView = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);

        ImageView ivNodataLogo = (ImageView) EmpTyView.findViewById(R.id.iv_nodata_logo);
        TextView tvNodataText = (TextView) EmpTyView.findViewById(R.id.tv_nodata_text);
        ivNodataLogo.setBackgroundResource(R.drawable.icon_nodata);
        tvNodataText.setText("暂无记录");

        EmpTyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRECORDEmptyWrapper.setEmptyView(EmpTyView);
        mRecyclerView.setAdapter(mRECORDEmptyWrapper);


    }

    /**
     * Builds the platform list. Each row shows the logo and rating fields, and a click opens
     * either a product or a platform detail screen.
     */
    private void setUpJXPTRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        CommonAdapter mCommonAdapter = new CommonAdapter<PlatFormInfo>(this, R.layout.item_platform, mPlatFormInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, PlatFormInfo platFormInfo, int position) {
                AutoUtils.autoSize(viewHolder.getConvertView());

                ImageView img_logo = (ImageView) viewHolder.getView(R.id.iv_platform_logo);
                Glide.with(InfoMationMessageDetailsActivity.this).load(platFormInfo.getPlatformLogo()).into(img_logo);
                // The numeric platform level is turned into display text by
                // DictionaryConvertUtils.convertPlatFormLevel; the other fields are set as they
                // come.
                viewHolder.setText(R.id.tv_level_text, DictionaryConvertUtils.convertPlatFormLevel(platFormInfo.getPlatformLevel()));
                viewHolder.setText(R.id.tv_score, platFormInfo.getComprehensveScore());
                viewHolder.setText(R.id.tv_compliance, platFormInfo.getCompliance());
                viewHolder.setText(R.id.tv_insurance, platFormInfo.getSafetyGuarantee());
                viewHolder.setText(R.id.tv_volume, platFormInfo.getTradingVolume());
                viewHolder.setText(R.id.tv_qualification, platFormInfo.getQualification());


            }


            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {

                super.onBindViewHolder(holder, position);

            }

        };

        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // A platform with a non-zero activityId opens ProductDetailsNewActivity. One with
                // activityId 0 opens PlatFormDetailsActivity with its id. Both ids are passed as
                // strings.
                if (mPlatFormInfos.get(position).getActivityId()!=0 ){
                    Intent intent=new Intent(InfoMationMessageDetailsActivity.this,ProductDetailsNewActivity.class);
                    intent.putExtra("activityId",""+ mPlatFormInfos.get(position).getActivityId());
                    startActivity(intent);

                }else{
                    Intent intent=new Intent(InfoMationMessageDetailsActivity.this,PlatFormDetailsActivity.class);
                    intent.putExtra("platFormId",""+mPlatFormInfos.get(position).getId());
                    startActivity(intent);

                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        if (mFollowInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);

        }
        mPJXEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);

        View EmpTyView = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);

        ImageView ivNodataLogo = (ImageView) EmpTyView.findViewById(R.id.iv_nodata_logo);
        TextView tvNodataText = (TextView) EmpTyView.findViewById(R.id.tv_nodata_text);
        ivNodataLogo.setBackgroundResource(R.drawable.icon_nodata);
        tvNodataText.setText("暂无记录");

        EmpTyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPJXEmptyWrapper.setEmptyView(EmpTyView);
        mRecyclerView.setAdapter(mPJXEmptyWrapper);


    }


    @Override
    protected void setUpData() {
        loadType = FIRST_LOAD;
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                loadRevertData();
                setUpTitle("回复");
                break;
            case 1:
                loadPraiseData();
                setUpTitle("赞");
                break;
            case 3:
                loadInvestRecordData();
                setUpTitle("参与记录");
                break;
            case 8:
                loadFollowData();
                setUpTitle("关注");
                break;

            case 4: {
                loadPlatformData();
                setUpTitle("精选平台");

            }
            break;

            default:
                break;
        }
    }

    /**
     * The signature is MD5 over the path, the user id, "pageSize=20&pageNum=1" (for the first
     * page) and UrlUtils.SECRETKEY. The raw id and page values are also passed to the presenter as
     * strings. The reply comes back as method code 2.
     */
    private void loadPraiseData() {
        //点赞
        mMessagePresenter.praises(MD5Utils.getMD5Str32("/zhixun-app/rest/api/collection/msg/praise/" + UserInfoUtils.id + "pageSize=" + pageSize + "&pageNum=" + pageNum
                + UrlUtils.SECRETKEY), UserInfoUtils.id, pageSize + "", pageNum + "");
    }

    /**
     * Same signing scheme as praises, on the revertNews path; the reply comes back as method code
     * 1.
     */
    private void loadRevertData() {
        //回复
        mMessagePresenter.revertNews(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/revertNews/" + UserInfoUtils.id + "pageSize=" + pageSize + "&pageNum=" + pageNum
                + UrlUtils.SECRETKEY), UserInfoUtils.id, pageSize + "", pageNum + "");


    }

    /**
     * Same signing scheme on the memberattentionnews path; the reply comes back as method code 16
     * and fills the follow list.
     */
    private void loadFollowData() {
        //关注
        mMessagePresenter.memberattentionnews(MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/memberattentionnews/" + UserInfoUtils.id + "pageSize=" + pageSize + "&pageNum=" + pageNum
                + UrlUtils.SECRETKEY), UserInfoUtils.id, pageSize + "", pageNum + "");

    }

    private void loadInvestRecordData() {
        // Here the query text "method=investOrder&ownId=<id>&pageSize=…&pageNum=…" is appended
        // straight after the path before the key is added. The signed string must match exactly
        // what the presenter sends. The reply comes back as method code 19.
        mMessagePresenter.orderRecord(MD5Utils.getMD5Str32("/zhixun-app/rest/api/account/orders"
                        + "method=investOrder&ownId=" + UserInfoUtils.id + "&pageSize=" + pageSize + "&pageNum=" + pageNum
                        + UrlUtils.SECRETKEY),
                UserInfoUtils.id, pageSize + "", pageNum + "");
    }


    private void loadPlatformData() {
        // The platform list is signed without a user id, with the page parameters starting at
        // "&pageSize"; the reply comes back as method code 18.
        mMessagePresenter.getPlatFormList(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/platformlist"
                        + "&pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY),
                pageSize + "", pageNum + "");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter attached in attachView; the null check covers the case where the
        // activity is destroyed before attachView has run.
        if (mMessagePresenter != null) {
            mMessagePresenter.detachView();
        }
    }

}
