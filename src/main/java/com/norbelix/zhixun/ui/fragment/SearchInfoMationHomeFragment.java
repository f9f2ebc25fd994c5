/*
 * Shows the search history held in a SearchInfo passed as the "searchInfo" argument, and lets the
 * user delete one entry or clear them all. Each deletion writes the updated SearchInfo through
 * SearchUtils.saveSearch under UserInfoUtils.id and hands it to the host activity. The host is
 * cast to SearchInfoMationActivity in these paths. Tapping an entry stores it in the static
 * SearchInfoMationActivity.searchContent and calls the activity's search().
 */
package com.norbelix.zhixun.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.SearchInfo;
import com.norbelix.zhixun.ui.activity.SearchInfoMationActivity;
import com.norbelix.zhixun.util.SearchUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 搜索页面的Home页
 */
public class SearchInfoMationHomeFragment extends BaseFragment {

    /**
     * Not null after setUpData: a missing argument yields an empty SearchInfo, so the delete paths
     * can still set and save its list.
     */
    private SearchInfo mSearchInfo;
    /**
     * The list the adapter shows. Deletions edit this list and then write it back into
     * mSearchInfo.
     */
    private ArrayList<String> mSearchs = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;

    private View mSearch_delete;
    private View mSearch_head;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_home;
    }

    /**
     * No presenter is used, so the body is empty.
     */
    @Override
    public void attachView() {

    }

    @Override
    public void setUpView(View view) {
        mSearch_head = view.findViewById(R.id.rl_search_newly);
        mSearch_delete = view.findViewById(R.id.iv_search_record_delete);
        mSearch_delete.setOnClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_search_record);
    }

    @Override
    public void setUpData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSearchInfo = (SearchInfo) arguments.getSerializable("searchInfo");
        }
        // A null or empty searchList leaves mSearchs empty, and the check below then hides the
        // header.
        if (mSearchInfo != null) {
            ArrayList<String> searchList = mSearchInfo.getSearchList();
            if (searchList != null && searchList.size() > 0) {
                mSearchs.addAll(searchList);
            }
        } else {
            mSearchInfo = new SearchInfo();
        }
        if (mSearchs.size() == 0) {
            mSearch_head.setVisibility(View.GONE);
        }
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //如果知道内容的大小在变化后不会改变的时候，通过设置这个可以提高性能
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = new CommonAdapter<String>(activity, R.layout.item_search_record, mSearchs) {
            @Override
            protected void convert(ViewHolder viewHolder, final String search, final int i) {
                //开启自适应布局
                AutoUtils.autoSize(viewHolder.getConvertView());
                viewHolder.setText(R.id.tv_search_name, search);
                // The listener captures the bind position i. After a removal, notifyDataSetChanged
                // rebinds every row so each listener gets its new index. For example, deleting b
                // at index 1 from [a, b, c] leaves [a, c], and c is rebound with i = 1.
                viewHolder.getView(R.id.iv_search_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSearchs.remove(i);
                        // The history is persisted and handed to the activity on every single
                        // deletion.
                        mSearchInfo.setSearchList(mSearchs);
                        SearchUtils.saveSearch(activity, UserInfoUtils.id, mSearchInfo);
                        SearchInfoMationActivity searchInfoMationActivity = (SearchInfoMationActivity) activity;
                        searchInfoMationActivity.setmSearchInfo(mSearchInfo);
                        notifyDataSetChanged();
                        // The header is hidden once the last entry is deleted.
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
                //用点击的搜索记录重新搜索
                SearchInfoMationActivity.searchContent = mSearchs.get(i);
                SearchInfoMationActivity searchInfoMationActivity = (SearchInfoMationActivity) activity;
                searchInfoMationActivity.search();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        //设置Adapter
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
                // Clearing all entries follows the same save-and-hand-to-activity steps as a
                // single delete, then hides the header at once.
                mSearchs.clear();
                mSearchInfo.setSearchList(mSearchs);
                SearchUtils.saveSearch(activity, UserInfoUtils.id, mSearchInfo);
                SearchInfoMationActivity searchInfoMationActivity = (SearchInfoMationActivity) activity;
                searchInfoMationActivity.setmSearchInfo(mSearchInfo);
                mAdapter.notifyDataSetChanged();
                mSearch_head.setVisibility(View.GONE);
                break;
        }
    }
}
