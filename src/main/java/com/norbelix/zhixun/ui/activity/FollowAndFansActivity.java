/*
 * Shows the signed-in user's fans list or follow list, chosen by the integer "type" extra (1 for
 * fans, 2 for follows), with paged loading and a follow toggle on each row. setUpData sends the
 * first page request through the presenter, which must already exist from attachView.
 * requestResult receives each reply by tag (4 fans, 5 follows, 6 toggle result) and stores the
 * rows in the matching list; on the first load it also builds that list's adapter inside an
 * EmptyWrapper. Later pages come from the refresh layout's load-more callback, which sets loadType
 * to LOAD_MORE and reuses pageNum. A toggle click records its row in mCurrentPosition and sets
 * mFollowPending, and the tag 6 result or complete() clears that flag.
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
import com.norbelix.zhixun.entity.MyFansInfo;
import com.norbelix.zhixun.entity.MyFollowInfo;
import com.norbelix.zhixun.ui.contract.InfomationNewContract;
import com.norbelix.zhixun.ui.presenter.InfomationNewPresenter;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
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
 * 关注和粉丝
 */

public class FollowAndFansActivity extends BaseActivity implements InfomationNewContract.View {


    /**
     * Values for loadType: in requestResult, FIRST_LOAD replaces the list and rebuilds its adapter
     * while LOAD_MORE appends to it; in complete(), FIRST_LOAD updates the loading layout while
     * LOAD_MORE ends the footer.
     */
    private static final int FIRST_LOAD = 0;
    private static final int LOAD_MORE = 2;
    private static final int PULL_REFRESH = 1;
    private RecyclerView mRecyclerView;
    /**
     * 1 for fans, 2 for follows, read from the launching intent in setUpData; it picks which list
     * the load-more callback and the toggle results work on.
     */
    private int type;
    /**
     * Both lists are handed directly to their adapters, so changing a list and then notifying its
     * wrapper is enough to redraw the rows.
     */
    private ArrayList<MyFollowInfo> mMyFollowInfoInfos = new ArrayList();
    private ArrayList<MyFansInfo> mMyFansInfos = new ArrayList<>();
    /**
     * pageNum starts at 1 and grows only after a full page arrives. For example, 20 rows on page 1
     * move pageNum to 2 and keep load-more on, while 7 rows leave pageNum at 1 and turn load-more
     * off.
     */
    private int pageSize = 20;
    private int pageNum = 1;
    private int loadType = FIRST_LOAD;
    private InfomationNewPresenter mInfomationNewPresenter;
    /**
     * Each wrapper stays null until the first page for its list has been received, and LOAD_MORE
     * and toggle results notify through it.
     */
    private EmptyWrapper mFOLLOWEmptyWrapper;
    private EmptyWrapper mFANSEmptyWrapper;
    /**
     * Row index of the last tapped toggle, read when the tag 6 result arrives to find the item to
     * update.
     */
    private int mCurrentPosition = 0;
    /**
     * Blocks a second toggle request while one is in flight; set in the click listeners and
     * cleared in requestResult tag 6 and in complete().
     */
    private boolean mFollowPending = false;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private LoadingLayout mLoadingLayout;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_message_details, R.string.my_message, 0);
    }

    @Override
    protected void attachView() {
        mInfomationNewPresenter = new InfomationNewPresenter();
        mInfomationNewPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        switch (tag) {
            case 5://关注列表
                List<MyFollowInfo> resultDatas = (List<MyFollowInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD://第一次加载
                        // Clearing first keeps a reload through onReload from doubling the rows
                        // already shown.
                        mMyFollowInfoInfos.clear();
                        mMyFollowInfoInfos.addAll(resultDatas);
                        // The adapter is rebuilt on every first load, so it must run after the
                        // list has been filled.
                        setUpFollowRecyclerView();
                        break;
                    case LOAD_MORE:
                        mMyFollowInfoInfos.addAll(resultDatas);
                        mFOLLOWEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                //处理分页关键代码
                if (resultDatas.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            case 4://粉丝列表
                // Same flow as the follow list, applied to the fans list and its wrapper.
                List<MyFansInfo> resultDatas1 = (List<MyFansInfo>) result;
                switch (loadType) {
                    case FIRST_LOAD://第一次加载
                        mMyFansInfos.clear();
                        mMyFansInfos.addAll(resultDatas1);
                        setUpFansRecyclerView();
                        break;
                    case LOAD_MORE:
                        mMyFansInfos.addAll(resultDatas1);
                        mFANSEmptyWrapper.notifyDataSetChanged();
                        break;
                }
                //处理分页关键代码
                if (resultDatas1.size() < pageSize) {
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                } else {
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    pageNum++;
                }
                break;
            case 6://关注
                mFollowPending = false;
                // The result is a status code: 1 marks only the clicked fans row as "相互关注" (status
                // 2), guarded by a non-empty check. 2 does the same in whichever list type
                // selects, and 0 undoes the follow.
                int status = (int) result;
                switch (status) {
                    case 1:
                        if (mMyFansInfos.size() > 0) {
                            mMyFansInfos.get(mCurrentPosition).setAttentionStatus(2);
                            mFANSEmptyWrapper.notifyItemChanged(mCurrentPosition);
                        }
                        break;
                    case 2:
                        if (type == 1) {
                            mMyFansInfos.get(mCurrentPosition).setAttentionStatus(2);
                            mFANSEmptyWrapper.notifyItemChanged(mCurrentPosition);
                        } else {
                            mMyFollowInfoInfos.get(mCurrentPosition).setAttentionStatus(2);
                            mFOLLOWEmptyWrapper.notifyItemChanged(mCurrentPosition);
                        }
                        break;
                    case 0://取消关注
                        // In the fans view the row stays and goes back to status 0, which convert
                        // draws as the "关注" button.
                        if (type == 1) {
                            mMyFansInfos.get(mCurrentPosition).setAttentionStatus(0);
                            mFANSEmptyWrapper.notifyItemChanged(mCurrentPosition);
                        } else {
                            if (mMyFollowInfoInfos.size() > 0) {
                                // In the follows view an unfollowed user leaves the list entirely.
                                mMyFollowInfoInfos.remove(mCurrentPosition);
                                if (mMyFollowInfoInfos.isEmpty()) {
                                    // When the last row is gone, a full refresh lets the
                                    // EmptyWrapper switch to its "暂无关注" view.
                                    mFOLLOWEmptyWrapper.notifyDataSetChanged();
                                } else {
                                    // Later rows are rebound as well as removed, so each click
                                    // listener captures its new index. For example, removing index
                                    // 1 from 5 rows leaves 4 and rebinds 3 rows starting at index
                                    // 1.
                                    mFOLLOWEmptyWrapper.notifyItemRemoved(mCurrentPosition);
                                    mFOLLOWEmptyWrapper.notifyItemRangeChanged(mCurrentPosition, mMyFollowInfoInfos.size() - mCurrentPosition);
                                }
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void prepare() {
    }

    @Override
    public void complete(int tag) {
        mFollowPending = false;
        switch (loadType) {
            // Only during a first load do tags 1, 2 and 3 set the loading layout's status, to 3, 2
            // and 0; any other tag leaves it unchanged.
            case FIRST_LOAD:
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
            case LOAD_MORE:
                // Ends the footer animation that the load-more callback started.
                mTwinklingRefreshLayout.finishLoadmore();
                break;
        }
    }


    @Override
    protected void setUpView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.message_rv);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.trefresh_message);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_message);
        mLoadingLayout.setStatus(4);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload goes back through setUpData, which resets loadType to FIRST_LOAD and
                // reads the type again before requesting.
                mLoadingLayout.setStatus(4);
                setUpData();
            }
        });
        // Pull-down refresh is turned off, so only the footer's load-more reaches this listener.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(this));
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Set before the request so that requestResult appends and complete() finishes the
                // footer.
                loadType = LOAD_MORE;
                switch (type) {
                    case 1:
                        loadFansData();
                        break;
                    case 2:
                        loadFollowData();
                        break;
                }
            }
        });
    }

    /**
     * Builds a fresh adapter over mMyFollowInfoInfos, wraps it for the empty state and installs it
     * on the shared RecyclerView.
     */
    private void setUpFollowRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        CommonAdapter commonAdapter = new CommonAdapter<MyFollowInfo>(this, R.layout.item_follow_fans,
                mMyFollowInfoInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, final MyFollowInfo myFollowInfo, final int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                // The v_bottom view is hidden only on the last row.
                if (i == mMyFollowInfoInfos.size() - 1) {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }
                ImageView head = viewHolder.getView(R.id.iv_head);
                Glide.with(FollowAndFansActivity.this)
                        .load(myFollowInfo.getToHeadImg())
                        .transform(new GlideCircleTransform(FollowAndFansActivity.this))
                        .placeholder(R.drawable.icon_my_error)
                        .into(head);
                viewHolder.setText(R.id.tv_name, myFollowInfo.getToNickName());
                LinearLayout ll_follow = viewHolder.getView(R.id.ll_follow);
                ImageView iv_follow = viewHolder.getView(R.id.iv_follow);
                TextView tv_follow = viewHolder.getView(R.id.tv_follow);
                // Status 1 gets the "已关注" look and 2 the "相互关注" look; the row's button reflects
                // the stored status.
                switch (myFollowInfo.getAttentionStatus()) {
                    case 1:
                        iv_follow.setBackgroundResource(R.drawable.icon_follow_complete);
                        tv_follow.setText("已关注");
                        tv_follow.setTextColor(getResources().getColor(R.color.text_color_details_two));
                        ll_follow.setBackgroundResource(R.drawable.shape_alfollow_fans_bg);
                        break;
                    case 2:
                        iv_follow.setBackgroundResource(R.drawable.icon_follow_mutual);
                        tv_follow.setText("相互关注");
                        tv_follow.setTextColor(getResources().getColor(R.color.text_color_mutual));
                        ll_follow.setBackgroundResource(R.drawable.shape_mutualfollow_bg);
                        break;
                }
                ll_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores taps while an earlier toggle request has not returned.
                        if (mFollowPending) {
                            return;
                        }
                        mFollowPending = true;
                        // i is the position at bind time; requestResult later uses it as the index
                        // to update or remove.
                        mCurrentPosition = i;
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("fromMemberId", UserInfoUtils.id);//当前登录用户的id
                        paramsMap.put("toMemberId", myFollowInfo.getToMemberId());//对方的id
                        String strEntity = RequestUtils.getRequestParams(paramsMap);
                        // The request is signed with a 32-character MD5 of the API path, the
                        // encoded parameters, UrlUtils.SECRETKEY and RequestUtils.getTime(), and
                        // the body is built from the same parameter string. The reply comes back
                        // as tag 6.
                        mInfomationNewPresenter.clickFollowUser(MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/clickattention" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));

                    }
                });
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Member type 1 opens MyTrendsActivity with the "toMemberId" extra. Any other type
                // opens MyCommentActivity with "tomemberId" plus the avatar and nickname.
                if (mMyFollowInfoInfos.get(position).getToMemberType() == 1) {//跳转到个人主页
                    Intent intent = new Intent(FollowAndFansActivity.this, MyTrendsActivity.class);
                    intent.putExtra("toMemberId", mMyFollowInfoInfos.get(position).getToMemberId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FollowAndFansActivity.this, MyCommentActivity.class);
                    intent.putExtra("tomemberId", mMyFollowInfoInfos.get(position).getToMemberId());
                    intent.putExtra("toUserImg", mMyFollowInfoInfos.get(position).getToHeadImg());
                    intent.putExtra("toUserName", mMyFollowInfoInfos.get(position).getToNickName());
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Load-more is on only if the first page had rows; requestResult then refines this by page
        // size.
        if (mMyFollowInfoInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        // The wrapper shows the inflated view instead of rows while the list is empty.
        mFOLLOWEmptyWrapper = new EmptyWrapper<>(commonAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_mycomment_nodata);
        text.setText("暂无关注");
        // The inflater was given no parent, so layout params are set by hand to make the empty
        // view fill the list area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mFOLLOWEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mFOLLOWEmptyWrapper);
    }

    /**
     * Mirrors setUpFollowRecyclerView for fans, reading the from* fields because the fan is the
     * one who follows.
     */
    private void setUpFansRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        CommonAdapter commonAdapter = new CommonAdapter<MyFansInfo>(this, R.layout.item_follow_fans,
                mMyFansInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, final MyFansInfo myFansInfo, final int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                if (i == mMyFansInfos.size() - 1) {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }
                ImageView head = viewHolder.getView(R.id.iv_head);
                Glide.with(FollowAndFansActivity.this)
                        .load(myFansInfo.getFromHeadImg())
                        .transform(new GlideCircleTransform(FollowAndFansActivity.this))
                        .placeholder(R.drawable.icon_my_error)
                        .into(head);
                viewHolder.setText(R.id.tv_name, myFansInfo.getFromNickName());
                LinearLayout ll_follow = viewHolder.getView(R.id.ll_follow);
                ImageView iv_follow = viewHolder.getView(R.id.iv_follow);
                TextView tv_follow = viewHolder.getView(R.id.tv_follow);
                // Status 0 shows the "关注" button to follow back, and 2 the "相互关注" look.
                switch (myFansInfo.getAttentionStatus()) {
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
                }

                ll_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mFollowPending) {
                            return;
                        }
                        mFollowPending = true;
                        mCurrentPosition = i;
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("fromMemberId", UserInfoUtils.id);//当前登录用户的id
                        // The toggle targets the fan, so its fromMemberId is sent as toMemberId.
                        paramsMap.put("toMemberId", myFansInfo.getFromMemberId());//对方的id
                        String strEntity = RequestUtils.getRequestParams(paramsMap);
                        mInfomationNewPresenter.clickFollowUser(MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/clickattention" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                    }
                });
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Same routing as the follow list, keyed on the fan's member type and ids.
                if (mMyFansInfos.get(position).getFromMemberType() == 1) {//跳转到个人主页
                    Intent intent = new Intent(FollowAndFansActivity.this, MyTrendsActivity.class);
                    intent.putExtra("toMemberId", mMyFansInfos.get(position).getFromMemberId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FollowAndFansActivity.this, MyCommentActivity.class);
                    intent.putExtra("tomemberId", mMyFansInfos.get(position).getFromMemberId());
                    intent.putExtra("toUserImg", mMyFansInfos.get(position).getFromHeadImg());
                    intent.putExtra("toUserName", mMyFansInfos.get(position).getFromNickName());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Load-more is on only if the first page had rows; requestResult then refines this by page
        // size.
        if (mMyFansInfos.size() == 0) {
            mTwinklingRefreshLayout.setEnableLoadmore(false);
        } else {
            mTwinklingRefreshLayout.setEnableLoadmore(true);
        }
        // The fans list gets its own wrapper, so follow and fans notifications never cross.
        mFANSEmptyWrapper = new EmptyWrapper<>(commonAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_mycomment_nodata);
        text.setText("暂无粉丝");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mFANSEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mFANSEmptyWrapper);
    }

    @Override
    protected void clickEvent(View v) {
    }

    @Override
    protected void setUpData() {
        // Starts from the first-load mode so that the reply rebuilds the adapter and complete()
        // updates the loading layout.
        loadType = FIRST_LOAD;
        // A missing extra gives 0, which matches neither case, so nothing is requested and the
        // title is not set.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1://粉丝
                loadFansData();
                setUpTitle("粉丝");
                break;
            case 2://关注
                loadFollowData();
                setUpTitle("关注");
                break;
        }
    }

    private void loadFollowData() {
        // The list request is signed with an MD5 of the path, user id, query string and
        // UrlUtils.SECRETKEY; unlike the toggle request, no timestamp is included.
        mInfomationNewPresenter.myFollowList(MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/myattention/" + UserInfoUtils.id + "pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), UserInfoUtils.id, pageSize + "", pageNum + "");
    }

    private void loadFansData() {
        // Same signing as loadFollowData, but against the fans endpoint.
        mInfomationNewPresenter.myFansList(MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/myfans/" + UserInfoUtils.id + "pageSize=" + pageSize + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), UserInfoUtils.id, pageSize + "", pageNum + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's hold on this view; the null check covers the case where
        // attachView never ran.
        if (mInfomationNewPresenter != null) mInfomationNewPresenter.detachView();
    }
}
