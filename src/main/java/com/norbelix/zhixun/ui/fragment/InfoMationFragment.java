/*
 * Builds the information screen's column tabs: setUpData asks InfoMationPresenter for the column
 * list, and the presenter answers through requestResult and complete. A list that arrives is
 * cached with ColumnUtils and turned by setUpColumn into one InfoMationChildFragment per column,
 * paged by a ViewPager whose tabs setTabView restyles with custom views. When complete reports tag
 * 2, the cached list is used instead, and the LoadingLayout status shows whether any columns could
 * be shown. setUpView wires up the reload button and the search icon.
 */
package com.norbelix.zhixun.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.ColumnCacheInfo;
import com.norbelix.zhixun.entity.ColumnInfo;
import com.norbelix.zhixun.ui.activity.SearchPlatFormActivity;
import com.norbelix.zhixun.ui.contract.InfomationContract;
import com.norbelix.zhixun.ui.presenter.InfoMationPresenter;
import com.norbelix.zhixun.ui.widget.InfoMationTabLayout;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.util.ColumnUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of InfomationContract; the presenter created in attachView holds it until
 * onDestroy detaches it.
 */
public class InfoMationFragment extends BaseFragment implements InfomationContract.View {

    private InfoMationTabLayout mTabLayout;
    private ViewPager mViewPager;
    private LoadingLayout mLoadingLayout;
    /**
     * Holds the columns the current tabs were built from. Kept as a field because setTabView()
     * reads it to decide which tabs are bold.
     */
    private ArrayList<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Tab titles and child fragments are rebuilt together by setUpColumn and stay index-aligned:
     * entry i of each belongs to column i.
     */
    private List<String> mTitles;
    private List<InfoMationChildFragment> mFragmets;
    /**
     * Shared and reassigned: setTabView and the tab listener each wrap the tab view they are
     * working on, so its value only matters during that call.
     */
    private ViewHolder holder;
    private InfoMationPresenter mInfoMationPresenter;
    /**
     * Kept so setTabView can remove the previous listener before adding a new one when the tabs
     * are rebuilt.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_information;
    }

    @Override
    public void attachView() {
        // The presenter is created here, so attachView must run before setUpData, which calls
        // through mInfoMationPresenter.
        mInfoMationPresenter = new InfoMationPresenter();
        mInfoMationPresenter.attachView(this);

    }


    @Override
    public void requestResult(Object result, int tag) {

    }

    @Override
    public void requestResult(Object result) {
        // Results are told apart by text: a List's toString joins its elements' toString, so the
        // next branch matches only when a ColumnInfo's string form contains its class name. An
        // empty list prints as "[]", matches no branch, and leaves the current tabs and cache
        // untouched.
        if (result instanceof List) {
            if (result.toString().contains(ColumnInfo.class.getSimpleName())) {
                // Replaces entries from an earlier successful load in the list and in the saved cache.
                columnInfos.clear();
                columnInfos.addAll((ArrayList<ColumnInfo>) (result));

                ColumnCacheInfo columnCacheInfo = new ColumnCacheInfo();
                columnCacheInfo.setColumnList(columnInfos);
                // Saved before the tabs are built, so a later tag-2 completion can rebuild the
                // same columns from ColumnUtils.getColumnList.
                ColumnUtils.saveColumnList(activity,columnCacheInfo);
                setUpColumn(columnInfos);
            } else if (result.toString().contains("BannerInfo")) {

            } else if (result.toString().contains("InfoMationInfo")) {

            }
        } else if (result instanceof Integer) {

        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {

        // Tags 1 and 3 only switch the loading layout's status, and tag 2 tries to rebuild the
        // tabs from the cached list. Any other tag is ignored.
        switch (tag) {
            case 1:
                mLoadingLayout.setStatus(3);
                break;
            case 2:
                // fall back to the cached column list
                ColumnCacheInfo columnList = ColumnUtils.getColumnList(activity);
                // If nothing was ever cached, this counts as no data and gets status 2.
                if (columnList != null){
                    ArrayList<ColumnInfo> columnList1 = columnList.getColumnList();
                    if (columnList1 != null && columnList1.size() > 0){
                        setUpColumn(columnList1);
                        mLoadingLayout.setStatus(0);
                    }else {
                        mLoadingLayout.setStatus(2);
                    }
                } else {
                    mLoadingLayout.setStatus(2);
                }
                break;
            case 3:
                mLoadingLayout.setStatus(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUpView(View view) {
        mTabLayout = (InfoMationTabLayout) view.findViewById(R.id.tl_information);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_information);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_infomation);
        // The fragment itself is the click listener here; clickEvent acts on R.id.iv_search.
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Sets the same status 4 that setUpView shows before the first request, then
                // repeats setUpData.
                mLoadingLayout.setStatus(4);
                setUpData();
            }
        });
        mLoadingLayout.setStatus(4);

    }

    private void setUpColumn(ArrayList<ColumnInfo> columnInfos) {
        // New lists and new fragments are made on every call, so a second call (for example after
        // a reload) replaces every page instead of adding to the old ones.
        mTitles = new ArrayList<>();
        mFragmets = new ArrayList<>();

        if (columnInfos != null) {
            // Copies the argument into the field. When the argument is the field itself (from
            // requestResult), the content stays the same, and setTabView later reads this copy by
            // index.
            this.columnInfos = new ArrayList<ColumnInfo>(columnInfos);
            for (int i = 0; i < columnInfos.size(); i++) {
                String name = columnInfos.get(i).getColumnTitle();
                String columnId = columnInfos.get(i).getColumnId();
                mTitles.add(name);
                InfoMationChildFragment inforMationFragment = new InfoMationChildFragment().setColumnId(columnId);
                mFragmets.add(inforMationFragment);
            }

            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mAdapter = new Find_tab_Adapter(getChildFragmentManager(), mFragmets, mTitles);
            mViewPager.setAdapter(mAdapter);
            // Keeps every other page alive so that switching tabs does not recreate child
            // fragments: with 5 columns the limit is 4, which covers every page from any position.
            // With one column the value is 0, which ViewPager raises to its minimum of 1.
            mViewPager.setOffscreenPageLimit(mFragmets.size() - 1);
            // setupWithViewPager creates one tab per adapter page, titled by getPageTitle, so the
            // tabs exist before setTabView fetches them by index.
            mTabLayout.setupWithViewPager(mViewPager);
            setTabView();
        }
    }

    private void setTabView() {
        holder = null;
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Each tab gets the custom layout; its tv_tab_name TextView, reached through
            // ViewHolder, carries the title and the selection styling.
            tab.setCustomView(R.layout.widget_tab_infomation);
            holder = new ViewHolder(tab.getCustomView());

            // Reads the field, which setUpColumn() fills from the list it was given, including
            // when the tabs come from the cache.
            if (columnInfos.size() > 0 && columnInfos.get(i).getColumnType() == 1){
                holder.tvTabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            holder.tvTabName.setText(mTitles.get(i));

            // Only the first tab is styled as selected here, to match the pager's initial page 0;
            // later changes come from the listener below.
            if (i == 0){
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(16);
            }
        }

        // Removing the old listener keeps a rebuilt tab set from getting two styling listeners.
        if (mTabSelectedListener != null) {
            mTabLayout.removeOnTabSelectedListener(mTabSelectedListener);
        }
        mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(16);
                // Moves the pager to the chosen tab; the 16 versus 14 text sizes mark selected and
                // unselected tabs.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextSize(14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        mTabLayout.addOnTabSelectedListener(mTabSelectedListener);
    }

    @Override
    public void setUpData() {
        // The presenter is given a 32-character MD5 digest of the column-list path joined with
        // UrlUtils.SECRETKEY; the answer comes back through requestResult and complete.
        mInfoMationPresenter.getColumnList(MD5Utils.getMD5Str32("/zhixun-app/rest/basiccolumn/columnlist" + UrlUtils.SECRETKEY));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter link made in attachView; the null check covers a fragment destroyed
        // before attachView ran.
        if (mInfoMationPresenter != null) {
            mInfoMationPresenter.detachView();
        }
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(activity, SearchPlatFormActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Wraps a tab's custom view to reach its title TextView; a new holder is made each time a tab
     * view is needed.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View tabView) {
            tvTabName = (TextView) tabView.findViewById(R.id.tv_tab_name);
        }
    }

    /**
     * Serves the child fragments and titles built in setUpColumn; both lists are held by
     * reference, not copied.
     */
    class Find_tab_Adapter extends FragmentPagerAdapter {

        private List<InfoMationChildFragment> mFragmets;
        private List<String> mTitles;

        public Find_tab_Adapter(FragmentManager fm, List<InfoMationChildFragment> mFragmets, List<String> mTitles) {
            super(fm);
            this.mFragmets = mFragmets;
            this.mTitles = mTitles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmets.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the titles list, which setUpColumn keeps the same length as
            // the fragment list.
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Because getCount limits position to mTitles.size(), the modulo leaves it unchanged:
            // for position 2 of 5 titles, title 2 is returned.
            return mTitles.get(position % mTitles.size());
        }
    }
}
