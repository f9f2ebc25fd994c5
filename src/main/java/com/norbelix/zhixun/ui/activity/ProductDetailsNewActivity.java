/*
 * Shows the detail screen for one activity. Setup requests the activity details, and that result
 * fills the platform header, tags, level and score. The same callback then chains a second request
 * for the reward lists, which become one or two InVestFragment pages in a ViewPager. Responses
 * arrive in requestResult by code: 2 for details and 3 for product lists. Loading state arrives
 * through complete. Scrolling the app bar switches which header and title are visible. Clicks open
 * the platform, score, level, chat, login or web-view screens, and the join button also sends an
 * attend request.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.ActivityProductInfo;
import com.norbelix.zhixun.entity.ProductDetailsInfo;
import com.norbelix.zhixun.ui.contract.ActivityContract;
import com.norbelix.zhixun.ui.fragment.InVestFragment;
import com.norbelix.zhixun.ui.presenter.ActivityPresenter;
import com.norbelix.zhixun.ui.widget.InvestSureDialog;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.util.DictionaryConvertUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailsNewActivity extends BaseActivity implements
        ActivityContract.View,
        AppBarLayout.OnOffsetChangedListener {

    //加载动画布局
    private LoadingLayout mLoadingLayout;
    private ActivityPresenter mActivityPresenter;
    /**
     * Set from the launching intent in attachView and concatenated into both request signatures
     * and the attend parameters, so it has to be set before setUpData sends anything.
     */
    private String activityId = "";
    //平台头像
    private ImageView mPlatForm_iv;
    private RelativeLayout head_layout;
    //平台Title
    private TextView mTitle_tv;
    //平台Title
    private TextView mTitleT_tv;
    //立即参加
    private TextView mGoTextVeiw;
    //平台类型标签布局
    private LinearLayout ll_tag;
    //综合评分
    private TextView mScore_tv;
    //等级
    private TextView mLevel_tv;

    //平台id
    private String platFormId = "";
    //平台名称
    private String platFormName = "";
    //平台等级id
    private int levelId;

    //标签栏
    private TabLayout mTabLayout;
    //奖励列表
    private ViewPager mViewPager;
    /**
     * Static, so it is shared by every instance and overwritten by each details result. The "go
     * join" confirm dialogs open this screen's own link, kept in mActivityLink.
     */
    public static String activityLink = "";
    private String mActivityLink = "";


    //tablayout adapter
    private FragmentPagerAdapter mAdapter;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    //首投奖励
    private InVestFragment mFirstFragment;
    //复投奖励
    private InVestFragment mRepeatFragment;

    /**
     * Filled from the details result (code 2) and read when the product list arrives (code 3), so
     * the fragments only get these texts because code 2 always triggers the code 3 request.
     */
    private String firstExplain = "";
    private String repeatExplain = "";




    @Override
    protected void attachView() {
        // getStringExtra returns null when the extra is absent, which replaces the empty default
        // and puts "null" into the signed strings.
        activityId = getIntent().getStringExtra("activityId");
        mActivityPresenter = new ActivityPresenter();
        mActivityPresenter.attachView(this);
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_product_details_new, R.string.app_name, 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here because onOffsetChanged uses head_layout and mTitleT_tv, which setUpView
        // has already assigned by the time the activity resumes.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and grows more negative while collapsing. With a
        // 500 px header the threshold is -500*4/5 = -400, so the compact rl_head bar appears once
        // the bar is four fifths collapsed. Before layout the height is 0, so an offset of 0
        // already shows it.
        if (verticalOffset <= -head_layout.getHeight() * 4 / 5) {
            mCollapsingToolbarLayout.setTitle("");
            findViewById(R.id.rl_head).setVisibility(View.VISIBLE);
        } else {
            mCollapsingToolbarLayout.setTitle("");
            findViewById(R.id.rl_head).setVisibility(View.GONE);
        }

        // The second title hides much earlier: for the same 500 px header it disappears from -100
        // onward, a fifth of the way into the collapse.
        if (verticalOffset <= -head_layout.getHeight() / 5) {
            mTitleT_tv.setVisibility(View.GONE);
        }else {
            mTitleT_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestResult(Object obj, int code) {
        switch (code) {
            case 2:
                ProductDetailsInfo productDetailsInfo = (ProductDetailsInfo) obj;
                Glide.with(this).load(productDetailsInfo.getPlatformLogo()).into(mPlatForm_iv);
                mTitle_tv.setText(productDetailsInfo.getPlatformName());
                mTitleT_tv.setText(productDetailsInfo.getPlatformName());
                if (productDetailsInfo.getPlatformLabel() != null) {
                    // Labels are separated by semicolons, so "A;B" yields two tag views.
                    // String.split drops trailing empty strings, so "A;" yields only one.
                    String[] tag_arra = productDetailsInfo.getPlatformLabel().split(";");
                    // Each tag view gets its own LayoutParams. Margins and padding are
                    // raw pixels, not dp.
                    ll_tag.removeAllViews();
                    for (int i = 0; i < tag_arra.length; i++) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Only tags after the first get the 15 px left gap, so the row starts
                        // flush with its container.
                        if (i > 0) {
                            layoutParams.setMargins(15, 0, 0, 0);
                        }
                        TextView textView = new TextView(this);
                        textView.setLayoutParams(layoutParams);
                        textView.setPadding(15, 1, 15, 1);
                        textView.setBackgroundResource(R.drawable.shape_platform_tag_bg);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setText(tag_arra[i]);
                        ll_tag.addView(textView);
                    }
                }
                mLevel_tv.setText(DictionaryConvertUtils.convertPlatFormLevel(productDetailsInfo.getPlatformLevel()));
                mScore_tv.setText(productDetailsInfo.getComprehensveScore());
                //保存平台id,和等级
                platFormId = "" + productDetailsInfo.getPlatformId();
                platFormName = productDetailsInfo.getPlatformName();
                levelId = productDetailsInfo.getPlatformLevel();

                // The link goes to the shared static field and is copied to the instance field
                // right away, so getActivityLink and the join dialog keep this screen's link even
                // if another instance later overwrites activityLink.
                activityLink = productDetailsInfo.getLinkUrl();
                mActivityLink = activityLink;

                firstExplain = productDetailsInfo.getFirstInvestExplain();
                repeatExplain = productDetailsInfo.getRepeatInvestExplain();
                // Chained off the details result. The signature is the MD5 of the path, activityId
                // and the secret key, and the presenter's answer comes back through requestResult
                // with code 3.
                mActivityPresenter.activityProductList(
                        MD5Utils.getMD5Str32(
                                "/zhixun-app/rest/platform/activityproductlist"
                                        + activityId
                                        + UrlUtils.SECRETKEY),
                        activityId
                );
                break;
            case 3:
                ActivityProductInfo activityProductInfo = (ActivityProductInfo) obj;
                // The casts assume the getters return ArrayList instances, because
                // putParcelableArrayList accepts only ArrayList.
                ArrayList<ActivityProductInfo.FirstInvestBean> first_invest = (ArrayList<ActivityProductInfo.FirstInvestBean>) activityProductInfo.getFirst_invest();
                ArrayList<ActivityProductInfo.RepeatInvestBean> repeat_invest = (ArrayList<ActivityProductInfo.RepeatInvestBean>) activityProductInfo.getRepeat_invest();

                // Titles and fragments are appended in pairs, which keeps the adapter's count
                // (taken from mTitles) equal to the number of fragments. A null or empty list adds
                // no page.
                if (first_invest != null && first_invest.size() > 0) {
                    mTitles.add("首投奖励");
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelableArrayList("first_invest", first_invest);
                    bundle2.putString("firstExplain", firstExplain);
                    // Arguments are set before the fragment is handed to the adapter, since a
                    // fragment's arguments can only be set before it is attached.
                    mFirstFragment.setArguments(bundle2);
                    mFragmets.add(mFirstFragment);
                }

                // The tab strip is shown only when repeat rewards exist. With only first-invest
                // rewards the pager shows that single page without tabs, and with neither list the
                // pager is empty.
                if (repeat_invest != null && repeat_invest.size() > 0) {
                    mTitles.add("复投奖励");
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("repeatExplain", repeatExplain);
                    bundle3.putParcelableArrayList("repeat_invest", repeat_invest);
                    mRepeatFragment.setArguments(bundle3);
                    mFragmets.add(mRepeatFragment);
                    mTabLayout.setVisibility(View.VISIBLE);
                } else {
                    mTabLayout.setVisibility(View.GONE);
                }

                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                // Built from the same list objects the activity holds, so the adapter sees exactly
                // the pages added above.
                mAdapter = new Find_tab_Adapter(getSupportFragmentManager(), mFragmets, mTitles);
                mViewPager.setAdapter(mAdapter);
                mTabLayout.setupWithViewPager(mViewPager);
                break;

        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int flag) {
        // Maps presenter flags to LoadingLayout states: 1 to 3, 2 to 2 and 3 to 0. Any other flag
        // leaves the current state unchanged.
        switch (flag) {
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
    }

    @Override
    protected void setUpStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mImmersionBar
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void setUpView() {
        //设置动画布局
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_product);
        // State 4 is set before any request and again on reload. complete later moves it to 0, 2
        // or 3.
        mLoadingLayout.setStatus(4);
        //点击状态布局事件
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadingLayout.setStatus(4);
                // Reload restarts the whole chain from the details request, which in turn requests
                // the product list.
                setUpData();
            }
        });

        //折叠布局
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        head_layout = (RelativeLayout) findViewById(R.id.head_layout);

        mTitle_tv = (TextView) findViewById(R.id.tv_platform_name);
        mTitleT_tv = (TextView) findViewById(R.id.tv_platform_name_t);
        mPlatForm_iv = (ImageView) findViewById(R.id.iv_platform_logo);
        mGoTextVeiw = (TextView) findViewById(R.id.tv_go_join);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        mScore_tv = (TextView) findViewById(R.id.tv_score);
        mLevel_tv = (TextView) findViewById(R.id.tv_level);

        // Every clickable view uses this activity as its listener and is dispatched by view id in
        // clickEvent. Both header variants, expanded and compact, map to the same actions.
        mPlatForm_iv.setOnClickListener(this);
        findViewById(R.id.rl_level_classify).setOnClickListener(this);
        findViewById(R.id.rl_composite_score).setOnClickListener(this);
        findViewById(R.id.iv_back_myworks).setOnClickListener(this);
        findViewById(R.id.iv_back_myworks_t).setOnClickListener(this);
        findViewById(R.id.iv_call_phone).setOnClickListener(this);
        findViewById(R.id.iv_call_phone_t).setOnClickListener(this);
        findViewById(R.id.tv_go_join).setOnClickListener(this);
        findViewById(R.id.tv_more_lc).setOnClickListener(this);
        //设置标签栏
        mTabLayout = (TabLayout) findViewById(R.id.id_stickynavlayout_indicator);
        //设置列表
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // Both fragments are created once here, and their arguments are filled in only when the
        // product list result arrives.
        mFirstFragment = new InVestFragment().setTag(0);
        mRepeatFragment = new InVestFragment().setTag(1);
        mTitles = new ArrayList<>();
        mFragmets = new ArrayList<>();
    }

    private List<String> mTitles;
    private List<Fragment> mFragmets;

    //设置tablayout 宽度自适应
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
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
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected void setUpData() {
        //获取活动详情
        mActivityPresenter.activityDetails(
                MD5Utils.getMD5Str32(
                        "/zhixun-app/rest/platform/activitydetails/"
                                + activityId
                                + UrlUtils.SECRETKEY),
                activityId
        );
    }

    /**
     * Returns the instance copy rather than the static field, so the value belongs to this
     * screen's last details result.
     */
    public String getActivityLink() {
        return mActivityLink;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches so a late presenter response does not call back into a destroyed activity.
        if (mActivityPresenter != null)
            mActivityPresenter.detachView();
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back_myworks:
            case R.id.iv_back_myworks_t:
                //返回
                finish();
                break;
            case R.id.iv_call_phone:
            case R.id.iv_call_phone_t:
                //qq聊天界面
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=1234567890";
                try {
                    // If no installed app can handle the URI, startActivity throws
                    // ActivityNotFoundException. The catch then shows a toast asking the user to
                    // install the app.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.showShort(ProductDetailsNewActivity.this, getString(R.string.pls_install_newqq_tips));
                }
                break;
            case R.id.iv_platform_logo:
                Intent intent0 = new Intent(this, PlatFormDetailsActivity.class);
                // Stays empty until the details result arrives, so a tap before loading passes an
                // empty id.
                intent0.putExtra("platFormId", platFormId);
                startActivity(intent0);
                break;
            case R.id.rl_composite_score:
                Intent intent1 = new Intent(this, CompositeScoreActivity.class);
                intent1.putExtra("platFormId", platFormId);
                intent1.putExtra("platFormName", platFormName);
                startActivity(intent1);
                break;
            case R.id.rl_level_classify:
                Intent intent3 = new Intent(this, RatePlatFormActivity.class);
                intent3.putExtra("levelId", levelId);
                startActivity(intent3);
                break;
            case R.id.tv_go_join:
                // Logged-in users see a confirm dialog. Everyone else goes straight to the login
                // screen, and the dialog is not reopened afterward.
                if (UserInfoUtils.isLogin) {
                    new InvestSureDialog.Builder(ProductDetailsNewActivity.this)
                            .create()
                            .setBtnListener(new InvestSureDialog.Builder.IUpdateDialogListener() {

                                @Override
                                public void sure(View v) {
                                    HashMap<String, Object> paramsMap = new HashMap<>();
                                    paramsMap.put("memberId", UserInfoUtils.id);
                                    paramsMap.put("platformActivityId", activityId);
                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                    // This signature also includes the request body string and the
                                    // current request time, unlike the two read requests, which
                                    // sign only the path, id and key.
                                    mActivityPresenter.attendactivity(MD5Utils.getMD5Str32("/zhixun-app/rest/api/platform/attendactivity"
                                                    + strEntity
                                                    + UrlUtils.SECRETKEY
                                                    + RequestUtils.getTime()),
                                            RequestUtils.getRequestBody(strEntity));
                                    // The web view opens right after the attend request is sent,
                                    // without waiting for its result.
                                    Intent intent = new Intent(ProductDetailsNewActivity.this, AgentWebViewActivity.class);
                                    intent.putExtra("url", mActivityLink);
                                    startActivity(intent);
                                }

                                @Override
                                public void close(View view) {

                                }
                            })
                            .show();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_more_lc:
                Intent intent2 = new Intent(this, AgentWebViewActivity.class);
                // Opens a fixed page under the base URL, unrelated to the current activity.
                intent2.putExtra("url", UrlUtils.BASE_URL + "zhixun-app/investProgress.html");
                startActivity(intent2);
                break;


        }
    }


    /**
     * Serves the prepared fragment list by position and uses the title list for both page count
     * and tab labels.
     */
    class Find_tab_Adapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmets;
        private List<String> mTitles;

        public Find_tab_Adapter(FragmentManager fm, List<Fragment> fragmets, List<String> titles) {
            super(fm);
            this.mFragmets = fragmets;
            this.mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmets.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Taking the position modulo the size keeps the index inside the list. Because
            // getCount equals the title count, positions are already in range.
            return mTitles.get(position % mTitles.size());
        }
    }
}
