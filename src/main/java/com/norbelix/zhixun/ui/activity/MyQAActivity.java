/*
 * Shows one member's question-and-answer area: a header with the member's avatar and name, and
 * three MyQAFragment pages (tags 0, 1 and 2) in a ViewPager linked to a fixed TabLayout.
 * attachView reads the member id, name and image from the launching Intent and attaches a
 * QAPresenter. setUpView needs that id already set, because it builds each page with it. setUpData
 * fills the header and asks the presenter for counts. When a result with tag 18 arrives,
 * setTabView gives each tab a custom view with its title and count, and a tab listener keeps those
 * views' selected state in step with the pager.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.MyQACountInfo;
import com.norbelix.zhixun.ui.contract.QAContract;
import com.norbelix.zhixun.ui.fragment.MyQAFragment;
import com.norbelix.zhixun.ui.presenter.QAPresenter;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.util.LogUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.UrlUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyQAActivity extends BaseActivity implements QAContract.View {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Reused for whichever tab view is being updated, in setTabView and in the tab listener, so it
     * holds no lasting state.
     */
    private ViewHolder holder;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragmets;
    private List<String> mTitles;
    private MyQAFragment mQuestionFragment;//我的提问
    private MyQAFragment mAnswerFragment;//我的回答
    private MyQAFragment mFollowFragment;//我的关注
    private TextView name;
    private ImageView head;
    /**
     * These defaults are replaced in attachView by getStringExtra, which returns null when the
     * Intent lacks that extra.
     */
    private String toMemberId = "";
    private String toMemberImg = "";
    private String toMemberName = "";
    private QAPresenter mQAPresenter;
    /**
     * Set only in requestResult, and read by setTabView, so tab counts can only be drawn after a
     * tag-18 result has arrived.
     */
    private MyQACountInfo myQACountInfo;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_myqa, R.string.join_record, 2);
    }

    @Override
    protected void setUpStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mImmersionBar
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(false) // 状态栏不使用黑色字体
                .statusBarColor(R.color.app_primary_color)
                .init();
    }

    @Override
    protected void attachView() {
        // These values must be read before setUpView passes toMemberId to the fragments and before
        // setUpData shows the name and image.
        toMemberId = getIntent().getStringExtra("toMemberId");
        toMemberName = getIntent().getStringExtra("toMemberName");
        toMemberImg = getIntent().getStringExtra("toMemberImg");
        LogUtils.e("toMemberId::" + toMemberId);
        LogUtils.e("toMemberName::" + toMemberName);
        LogUtils.e("toMemberImg::" + toMemberImg);
        mQAPresenter = new QAPresenter();
        // The presenter reports back through requestResult, prepare and complete, and is detached
        // again in onDestroy.
        mQAPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object resultObj, int requestTag) {
        // Only tag 18 is handled: its result is cast to MyQACountInfo and the tab counts are
        // drawn. Any other tag is ignored.
        switch (requestTag) {
            case 18:
                myQACountInfo = (MyQACountInfo) resultObj;
                setTabView();
                break;
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int requestTag) {

    }

    @Override
    protected void setUpView() {
        mTabLayout = findViewById(R.id.tl_myqa);
        mViewPager = findViewById(R.id.vp_myqa);
        head = findViewById(R.id.iv_head);
        name = findViewById(R.id.tv_name);

        findViewById(R.id.iv_myqa_back).setOnClickListener(this);

        // Tags 0, 1 and 2 line up with the titles at the same index in mTitles, because the
        // adapter pairs fragments and titles by position.
        mQuestionFragment = new MyQAFragment().setTag(0).setToMemberId(toMemberId);
        mAnswerFragment = new MyQAFragment().setTag(1).setToMemberId(toMemberId);
        mFollowFragment = new MyQAFragment().setTag(2).setToMemberId(toMemberId);
        mFragmets = new ArrayList<>();
        mFragmets.add(mQuestionFragment);
        mFragmets.add(mAnswerFragment);
        mFragmets.add(mFollowFragment);

        mTitles = new ArrayList<>();
        mTitles.add("提问");
        mTitles.add("回答");
        mTitles.add("关注");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);//TabLayout.MODE_SCROLLABLE：可滚动，TabLayout.MODE_FIXED:固定，不可滚动
        mAdapter = new Find_tab_Adapter(getSupportFragmentManager(), mFragmets, mTitles);
        mViewPager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
        // fragments stay created while switching.
        mViewPager.setOffscreenPageLimit(2);
        // Creates one tab per adapter page, titled by getPageTitle. setTabView later relies on
        // tabs existing at indices 0 to 2.
        mTabLayout.setupWithViewPager(mViewPager);

        // Posted so it runs after the TabLayout has built its tab views; each tab gets 32 dip of
        // margin on both sides.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 32, 32);
            }
        });
    }

    /**
     * Gives every tab the custom layout and fills in the count from myQACountInfo. Indices follow
     * mTitles: 0 questions, 1 answers, 2 follows. The tab of the page currently shown starts
     * selected.
     */
    private void setTabView() {
        holder = null;
        for (int i = 0; i < mTitles.size(); i++) {
            // getTabAt finds a tab for every index here, because the adapter count equals
            // mTitles.size().
            TabLayout.Tab tab = mTabLayout.getTabAt(i);// 获得每一个tab
            tab.setCustomView(R.layout.widget_tab_myqa); // 给每一个tab设置view
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(mTitles.get(i));
            switch (i) {
                case 0:
                    // The count is turned into text by string concatenation, so 5 becomes "5".
                    holder.tvTabNumber.setText("" + myQACountInfo.getMyQuestionNumber());
                    break;
                case 1:
                    holder.tvTabNumber.setText("" + myQACountInfo.getMyAnswerNumber());
                    break;
                case 2:
                    holder.tvTabNumber.setText("" + myQACountInfo.getMyAttentionNumber());
                    break;
            }
            // Only the tab of the page now shown starts selected. After that, the listener below
            // moves the selection.
            if (i == mViewPager.getCurrentItem()) {
                holder.tvTabName.setSelected(true);
                holder.tvTabNumber.setSelected(true);
            }
        }

        // Selecting a tab marks its name and number selected and moves the pager to that position.
        // The tab being left has both views cleared.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabNumber.setSelected(true);
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabNumber.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Reaches TabLayout's private field "slidingTabIndicator" by reflection to resize each tab's child view.
     * Runs from a post() so the tabs already exist. Each child gets weight 1 with zero width, so
     * tabs share the width equally, less the side margins.
     */
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField looks only at fields declared on this exact runtime class, not on its
        // superclasses.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics. At density 2.0, 32 dip gives 64
        // px, and the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so the only spacing between tabs comes from the margins set
            // below.
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 makes the strip split its width equally. On a 1080 px strip
            // with three tabs and 64 px on each side, each tab gets (1080 − 3×128) / 3 = 232 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected void setUpData() {
        // Glide shows icon_my_error while the image loads and crops the image with
        // GlideCircleTransform.
        Glide.with(this).load(toMemberImg).transform(new GlideCircleTransform(this)).placeholder(R.drawable.icon_my_error).into(head);
        name.setText(toMemberName);
        loadData();
    }

    public void loadData() {
        // The first argument is the MD5 string of the request path, the member id and
        // UrlUtils.SECRETKEY joined together; the id is also sent on its own.
        mQAPresenter.myQACount(MD5Utils.getMD5Str32("/zhixun-app/rest/qa/myqacount/" + toMemberId + UrlUtils.SECRETKEY), toMemberId);
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_myqa_back://返回
                finish();
                break;
        }
    }


    /**
     * Serves the fragments and titles it is given by index, keeping references to the activity's
     * own lists.
     */
    class Find_tab_Adapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmets;
        private List<String> mTitles;

        public Find_tab_Adapter(FragmentManager fm, List<Fragment> mFragmets, List<String> mTitles) {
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
            // The page count comes from mTitles; here both lists hold three entries.
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo leaves any in-range position unchanged: position 2 of 3 gives 2.
            return mTitles.get(position % mTitles.size());
        }
    }


    /**
     * 自定义tab item布局内部控件
     */
    class ViewHolder {
        TextView tvTabName;
        TextView tvTabNumber;

        /**
         * Looks up the name and number views inside one tab's widget_tab_myqa custom view.
         */
        public ViewHolder(View tabView) {
            this.tvTabName = (TextView) tabView.findViewById(R.id.tv_tab_name);
            this.tvTabNumber = (TextView) tabView.findViewById(R.id.tv_tab_number);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where attachView never created the presenter; detaching
        // ends the link made there.
        if (null != mQAPresenter)
            mQAPresenter.detachView();
    }
}
