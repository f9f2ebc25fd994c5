/*
 * Shows the search history passed in through the "searchInfo" argument and lets the user rerun a
 * term, delete one, or clear them all. Every deletion writes mSearchs back into mSearchInfo, saves
 * it with SearchUtils under the user id followed by "1", and hands the same object to the host
 * activity. The host is cast to SearchPlatFormActivity, so the fragment must be attached there.
 * The "newly searched" header is hidden whenever the list becomes empty.
 */
package com.norbelix.zhixun.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.SearchInfo;
import com.norbelix.zhixun.ui.activity.SearchPlatFormActivity;
import com.norbelix.zhixun.util.SearchUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * @desc 平台搜索记录
 */

public class SearchPlatFormHomeFragment extends BaseFragment{

    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    /**
     * Backs the adapter and is copied from the saved SearchInfo; deletions change this list and
     * then store it back.
     */
    private ArrayList<String> mSearchs = new ArrayList<String>();
    private SearchInfo mSearchInfo;
    private View mSearch_head;
    private View mSearch_delete;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_home;
    }

    @Override
    public void attachView() {

    }

    @Override
    public void setUpView(View view) {
        mSearch_head = view.findViewById(R.id.rl_search_newly);
        mSearch_delete = view.findViewById(R.id.iv_search_record_delete);
        // The fragment itself is the click listener here, and clickEvent handles the clear-all
        // icon.
        mSearch_delete.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_search_record);
    }

    @Override
    public void setUpData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchInfo = (SearchInfo)bundle.getSerializable("searchInfo");
        }
        if (mSearchInfo != null) {
            ArrayList<String> mSearchLists = mSearchInfo.getSearchList();
            // A null or empty saved list leaves mSearchs empty, which hides the header below.
            if (mSearchLists != null && mSearchLists.size()>0) {
                mSearchs.addAll(mSearchLists);
            }
        }else {
            // A fresh SearchInfo ensures the delete paths always have an object to write the list
            // into.
            mSearchInfo = new SearchInfo();
        }
        if (mSearchs.size() == 0) {
            mSearch_head.setVisibility(View.GONE);
        }
        setUpRecyclerView();
    }

    private void setUpRecyclerView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new CommonAdapter<String>(activity, R.layout.item_search_record, mSearchs) {
            @Override
            protected void convert(ViewHolder viewHolder, String search, final int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                viewHolder.setText(R.id.tv_search_name, search);
                // Removes the term at the position captured when this row was bound, then saves it
                // and passes it to the host.
                viewHolder.getView(R.id.iv_search_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSearchs.remove(i);
                        mSearchInfo.setSearchList(mSearchs);
                        // The storage key is the user id followed by "1"; for example, id 42 gives
                        // "421".
                        SearchUtils.saveSearch(activity, UserInfoUtils.id + "1", mSearchInfo);
                        SearchPlatFormActivity searchPlatFormActivity = (SearchPlatFormActivity)activity;
                        searchPlatFormActivity.setmSearchInfo(mSearchInfo);
                        // Rebinding every row refreshes the positions captured by the other delete
                        // buttons.
                        notifyDataSetChanged();
                        if (mSearchs.size() == 0) {
                            mSearch_head.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // The chosen term is put in the activity's static searchContent before search() is
                // called, which then runs with that term.
                SearchPlatFormActivity.searchContent = mSearchs.get(i);
                SearchPlatFormActivity searchPlatFormActivity = (SearchPlatFormActivity)activity;
                searchPlatFormActivity.search();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_search_record_delete:
                // Clearing keeps the same list object, so the adapter stays bound to it and simply
                // shows no rows.
                mSearchs.clear();
                mSearchInfo.setSearchList(mSearchs);
                SearchUtils.saveSearch(activity, UserInfoUtils.id + "1", mSearchInfo);
                SearchPlatFormActivity searchPlatFormActivity = (SearchPlatFormActivity)activity;
                searchPlatFormActivity.setmSearchInfo(mSearchInfo);
                mAdapter.notifyDataSetChanged();
                mSearch_head.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

}
