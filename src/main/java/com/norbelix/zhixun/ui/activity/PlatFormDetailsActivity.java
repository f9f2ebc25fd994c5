/*
 * Shows one platform's details and a list of related articles, for the platform id passed in the
 * launching Intent as "platFormId". setUpData asks PlatFormPresenter for the details, which come
 * back through requestResult with tag 2. setData then fills the views and sends a second request
 * for articles by platform name, which comes back with tag 9 and builds the RecyclerView. complete
 * turns presenter tags into LoadingLayout states, and the reload listener repeats the details
 * request. attachView must create the presenter, and setUpView must look up the views, before any
 * result arrives, since both result paths use those fields directly.
 */
package com.norbelix.zhixun.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.PlatFormDetailsInfo;
import com.norbelix.zhixun.ui.contract.PlatFormContract;
import com.norbelix.zhixun.ui.presenter.PlatFormPresenter;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.util.ConstantsValue;
import com.norbelix.zhixun.util.DictionaryConvertUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter pushes results into requestResult and request
 * outcomes into complete, each told apart by an int tag.
 */
public class PlatFormDetailsActivity extends BaseActivity implements PlatFormContract.View {

    private LoadingLayout mLoadingLayout;
    private ImageView mLogo_iv;
    private PlatFormPresenter mPlatFormPresenter;
    private PlatFormDetailsInfo mPlatFormDetailsInfo;
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    /**
     * The list is created here and never replaced, so the adapter built in setUpRecyclerView and
     * the item click handler read the same list by position.
     */
    private List<ArticleInfo> mArticleInfos = new ArrayList<>();
    private TextView tv_name_platform;
    private TextView tv_compliance;
    private TextView tv_insurance;
    private TextView tv_volume;
    private TextView tv_consult_rate;
    private TextView tv_invest_average;
    private TextView tv_paverage_sum;
    private TextView tv_fullscale_time;
    private TextView tv_yest_volume;
    private TextView tv_yest_inflow;
    private TextView tv_level_text;
    private LinearLayout ll_rate_aptitude;
    private TextView ss_tv;
    private TextView bank_cg_tv;
    private TextView backg_gz_tv;
    private TextView other_tv;
    private TextView tv_main_business;
    private TextView tv_address;
    private TextView tv_web_address;
    private TextView tv_service_call;
    private RelativeLayout rl_ss;
    private RelativeLayout rl_bank_cg;
    private RelativeLayout rl_backg_gz;
    private RelativeLayout rl_other;
    private TextView tv_more_infomation;
    /**
     * Stays "" until a details result reaches setData, so clicks that pass it on before then send
     * an empty name.
     */
    private String platFormName = "";
    /**
     * Copied from the details in setData and only read when the level row is clicked; it is 0
     * until details arrive.
     */
    private int levelId;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_platform_details, R.string.app_name, 2);
    }

    @Override
    protected void attachView() {
        mPlatFormPresenter = new PlatFormPresenter();
        // Registers this activity with the presenter so results come back to requestResult and
        // complete.
        mPlatFormPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // Tag 2 carries a PlatFormDetailsInfo and tag 9 a list of ArticleInfo; any other tag is
        // ignored.
        switch (tag) {
            case 2:
                mPlatFormDetailsInfo = (PlatFormDetailsInfo) result;
                // A null result leaves every view as the layout defined it and sends no article
                // request.
                if (mPlatFormDetailsInfo != null) {
                    setData();
                }
                break;

            case 9:
                // Appends rather than replaces, so each tag 9 result adds to whatever articles are
                // already held.
                mArticleInfos.addAll((ArrayList<ArticleInfo>) result);
                // Reads the article total from static shared state set outside this class. For
                // example, a total of 3 hides only the "more" link, a total of 0 also hides the
                // section title, and a total of 4 or more leaves both visible.
                if (ConstantsValue.rateInfoMationTotal < 4) {
                    tv_more_infomation.setVisibility(View.GONE);
                    if (ConstantsValue.rateInfoMationTotal == 0) {
                        findViewById(R.id.tv_rate_infomation).setVisibility(View.GONE);
                    }
                }
                // Builds a new adapter over mArticleInfos each time, so the list shows every
                // article collected so far.
                setUpRecyclerView();
                break;
        }
    }

    /**
     * Copies the details into the views and starts the article request; the tag 9 answer comes
     * back later through requestResult.
     */
    private void setData() {
        platFormName = mPlatFormDetailsInfo.getPlatformName();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("platformName", platFormName);
        // The same entity string goes into both the signature and the request body, so the two
        // must be built from the same parameters.
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        // The first argument joins the endpoint path, the request entity, UrlUtils.SECRETKEY and
        // RequestUtils.getTime(), then passes the result through MD5Utils.getMD5Str32.
        mPlatFormPresenter.platFormThreeInfoMation(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/articlechoose"
                + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
        levelId = mPlatFormDetailsInfo.getPlatformLevel();
        tv_name_platform.setText(platFormName);//设置平台名称
        Glide.with(this).load(mPlatFormDetailsInfo.getPlatformLogo()).into(mLogo_iv);
        tv_compliance.setText(mPlatFormDetailsInfo.getCompliance());//合规经营
        tv_insurance.setText(mPlatFormDetailsInfo.getSafetyGuarantee());//安全保障
        tv_volume.setText(mPlatFormDetailsInfo.getTradingVolume());//成交量
        tv_compliance.setText(mPlatFormDetailsInfo.getCompliance());//合规经营
        // Each of these optional fields is written only when it is non-null, so a missing value
        // leaves the text set in the layout.
        if (mPlatFormDetailsInfo.getRateScope() != null) {
            tv_consult_rate.setText(mPlatFormDetailsInfo.getRateScope());//参考利率
        }
        if (mPlatFormDetailsInfo.getAverageInvestmentHorizon() != null) {
            tv_invest_average.setText(mPlatFormDetailsInfo.getAverageInvestmentHorizon());//平均投资期限
        }
        if (mPlatFormDetailsInfo.getAverageBorrowMoney() != null) {
            tv_paverage_sum.setText(mPlatFormDetailsInfo.getAverageBorrowMoney());//平均每笔借款金额
        }
        if (mPlatFormDetailsInfo.getTenderFullTime() != null) {
            tv_fullscale_time.setText(mPlatFormDetailsInfo.getTenderFullTime());//满标放款时间
        }
        if (mPlatFormDetailsInfo.getYesterdayDayDeal() != null) {
            tv_yest_volume.setText(mPlatFormDetailsInfo.getYesterdayDayDeal());//昨日成交量
        }
        if (mPlatFormDetailsInfo.getYesterdayFundPureIn() != null) {
            tv_yest_inflow.setText(mPlatFormDetailsInfo.getYesterdayFundPureIn());//昨日资金净流入
        }
        // DictionaryConvertUtils turns the numeric level into the text shown; the same number is
        // kept in levelId for the level screen.
        tv_level_text.setText(DictionaryConvertUtils.convertPlatFormLevel(mPlatFormDetailsInfo.getPlatformLevel()));//平台等级
        // Any of the four flags equal to 1 shows the shared container and its own row. Rows whose
        // flag is not 1 keep the visibility set in the layout.
        if (mPlatFormDetailsInfo.getIsShangshi() == 1) {
            ll_rate_aptitude.setVisibility(View.VISIBLE);
            rl_ss.setVisibility(View.VISIBLE);
            ss_tv.setText(mPlatFormDetailsInfo.getShangshlNote());
        }

        if (mPlatFormDetailsInfo.getIsCunguan() == 1) {
            ll_rate_aptitude.setVisibility(View.VISIBLE);
            rl_bank_cg.setVisibility(View.VISIBLE);
            bank_cg_tv.setText(mPlatFormDetailsInfo.getCunguanNote());
        }

        if (mPlatFormDetailsInfo.getIsGuozi() == 1) {
            ll_rate_aptitude.setVisibility(View.VISIBLE);
            rl_backg_gz.setVisibility(View.VISIBLE);
            backg_gz_tv.setText(mPlatFormDetailsInfo.getGuozlNote());
        }

        if (mPlatFormDetailsInfo.getIsOther() == 1) {
            ll_rate_aptitude.setVisibility(View.VISIBLE);
            rl_other.setVisibility(View.VISIBLE);
            other_tv.setText(mPlatFormDetailsInfo.getOtherNote());
        }

        tv_main_business.setText(mPlatFormDetailsInfo.getPriBusiness());
        tv_address.setText(mPlatFormDetailsInfo.getWorkAddress());
        tv_web_address.setText(mPlatFormDetailsInfo.getWebsitUrl());
        tv_service_call.setText(mPlatFormDetailsInfo.getServerPhone());
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
        // Maps presenter tags onto LoadingLayout statuses: 1 gives 3, 2 gives 2, 3 gives 0; other
        // tags leave the layout as it is.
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
    }

    @Override
    protected void setUpView() {
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_platform_details);
        // Status 4 is set before any request, and again on reload, until complete replaces it.
        mLoadingLayout.setStatus(4);
        mRecyclerView = (RecyclerView) findViewById(R.id.rate_infomation_rv);

        mLogo_iv = (ImageView) findViewById(R.id.iv_platform_logo);
        ll_rate_aptitude = (LinearLayout) findViewById(R.id.ll_rate_aptitude);
        tv_name_platform = (TextView) findViewById(R.id.tv_name_platform);
        tv_compliance = (TextView) findViewById(R.id.tv_compliance);
        tv_insurance = (TextView) findViewById(R.id.tv_insurance);
        tv_volume = (TextView) findViewById(R.id.tv_volume);
        tv_consult_rate = (TextView) findViewById(R.id.tv_consult_rate);
        tv_invest_average = (TextView) findViewById(R.id.tv_invest_average);
        tv_paverage_sum = (TextView) findViewById(R.id.tv_paverage_sum);
        tv_fullscale_time = (TextView) findViewById(R.id.tv_fullscale_time);
        tv_yest_volume = (TextView) findViewById(R.id.tv_yest_volume);
        tv_yest_inflow = (TextView) findViewById(R.id.tv_yest_inflow);
        tv_level_text = (TextView) findViewById(R.id.tv_level_text);
        ss_tv = (TextView) findViewById(R.id.ss_tv);
        bank_cg_tv = (TextView) findViewById(R.id.bank_cg_tv);
        backg_gz_tv = (TextView) findViewById(R.id.backg_gz_tv);
        other_tv = (TextView) findViewById(R.id.other_tv);
        tv_main_business = (TextView) findViewById(R.id.tv_main_business);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_web_address = (TextView) findViewById(R.id.tv_web_address);
        tv_service_call = (TextView) findViewById(R.id.tv_service_call);
        rl_ss = (RelativeLayout) findViewById(R.id.rl_ss);
        rl_bank_cg = (RelativeLayout) findViewById(R.id.rl_bank_cg);
        rl_backg_gz = (RelativeLayout) findViewById(R.id.rl_backg_gz);
        rl_other = (RelativeLayout) findViewById(R.id.rl_other);
        // Each of these views passes this activity as its click listener; clickEvent tells them
        // apart by view id.
        findViewById(R.id.rl_composite_score).setOnClickListener(this);
        findViewById(R.id.iv_back_platform_details).setOnClickListener(this);
        findViewById(R.id.rl_level_classify).setOnClickListener(this);
        tv_service_call.setOnClickListener(this);
        tv_more_infomation = (TextView) findViewById(R.id.tv_more_infomation);
        tv_more_infomation.setOnClickListener(this);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Resets the loading status and repeats the same details request as setUpData,
                // using the platFormId read there.
                mLoadingLayout.setStatus(4);
                mPlatFormPresenter.getPlatFormDetails(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/platformdetails&id="
                        + platFormId + UrlUtils.SECRETKEY), platFormId);
            }
        });
    }

    /**
     * 设置RecyclerView
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off, presumably so the list scrolls together with the page
        // around it rather than on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new CommonAdapter<ArticleInfo>(this, R.layout.item_infomation, mArticleInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, ArticleInfo articleInfo, int i) {
                AutoUtils.autoSize(viewHolder.getConvertView());
                ImageView iv_head = viewHolder.getView(R.id.iv_articlelogo);
                Glide.with(PlatFormDetailsActivity.this)
                        .load(articleInfo.getArticleListImg())
                        .placeholder(R.drawable.icon_infomation_img_error)
                        .into(iv_head);
                TextView title = viewHolder.getView(R.id.tv_title);
                // The search text comes from a static field on SearchInfoMationActivity, shared
                // across screens. Only its first match is colored: for the title "ABCDE" and
                // search text "BC", indexOf is 1 and the span covers characters 1 to 3.
                if (articleInfo.getArticleTitle().contains(SearchInfoMationActivity.searchContent)) {
                    String articleTitle = articleInfo.getArticleTitle();
                    int indexOf = articleTitle.indexOf(SearchInfoMationActivity.searchContent);
                    SpannableString spannableString = new SpannableString(articleTitle);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6A30")), indexOf, indexOf + SearchInfoMationActivity.searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannableString);
                } else {
                    title.setText(articleInfo.getArticleTitle());
                }
                // Counts under 10 hide the view but still set the raw number as its text. Counts
                // from 10 to 9999 show the raw number. For 10000 or more, the text comes from
                // NumberUtils.convertWatchCount with 10000 as the divisor, plus a "w"; for example
                // 15000 goes through convertWatchCount(15000, 10000).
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
                viewHolder.setText(R.id.tv_time, TimeUtils.getFitTimeSpanByNow(articleInfo.getPunishTime()));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(PlatFormDetailsActivity.this, InfoMationDetailsActivity.class);
                // The position indexes mArticleInfos directly, which holds because the adapter was
                // built over that same list.
                intent.putExtra("articleId", mArticleInfos.get(position).getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setUpStatusBar() {
        // mImmersionBar is a field inherited from BaseActivity. The final chain lets content draw
        // under the status bar and keeps the status bar text light.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mImmersionBar.fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Set only in setUpData from the Intent extra; it may be null if the extra is missing, and
     * reload and the composite score screen both reuse it.
     */
    private String platFormId = "";

    @Override
    protected void setUpData() {
        platFormId = getIntent().getStringExtra("platFormId");
        // This signature is built from the path with the id and UrlUtils.SECRETKEY, with no
        // timestamp, unlike the article request in setData.
        mPlatFormPresenter.getPlatFormDetails(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/platformdetails&id="
                + platFormId + UrlUtils.SECRETKEY), platFormId);
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back_platform_details:
                finish();
                break;
            case R.id.rl_composite_score:
                Intent intent2 = new Intent(this, CompositeScoreActivity.class);
                intent2.putExtra("platFormId", platFormId);
                intent2.putExtra("platFormName", platFormName);
                startActivity(intent2);
                break;
            case R.id.rl_level_classify:
                Intent intent = new Intent(this, RatePlatFormActivity.class);
                // Passes the numeric level from the details, or 0 if no details have arrived yet.
                intent.putExtra("levelId", levelId);
                startActivity(intent);
                break;
            case R.id.tv_more_infomation:
                Intent intent1 = new Intent(this, RateInfoMationActivity.class);
                intent1.putExtra("platFormName", platFormName);
                startActivity(intent1);
                break;
            case R.id.tv_service_call:
                // The dialog shows the number currently in tv_service_call, which is the server
                // phone from the details or the layout text before they load.
                new MyAlertDialog.Builder(PlatFormDetailsActivity.this).create()
                        .setMessage(tv_service_call.getText().toString())
                        .setLeftText("取消")
                        .setRightText("呼叫")
                        .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                            @Override
                            public void cancel(View v) {

                            }

                            @Override
                            public void sure(View v) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_service_call.getText().toString()));
                                // The call starts only when CALL_PHONE is already granted;
                                // otherwise tapping the confirm button does nothing and no
                                // permission is requested.
                                if (ActivityCompat.checkSelfPermission(PlatFormDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent);
                                }
                            }
                        }).show();
                break;
        }
    }
}
