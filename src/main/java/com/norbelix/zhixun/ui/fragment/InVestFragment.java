/*
 * Shows one tab of investment activity products, either the first-investment list or the
 * repeat-investment list as chosen by setTag, followed by an HTML explanation in a WebView.
 * attachView copies both product lists and both explanation strings from the fragment arguments
 * into fields and creates an ActivityPresenter. setUpView looks up the views, and it must run
 * before setUpData, because loadData uses those views. setUpData then builds the adapter for the
 * selected list and loads the matching explanation. Tapping a product makes a logged-in user
 * confirm, sends a signed attend request through the presenter and opens the host's activity link,
 * while a user who is not logged in is sent to login.
 */
package com.norbelix.zhixun.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.ActivityProductInfo;
import com.norbelix.zhixun.ui.activity.AgentWebViewActivity;
import com.norbelix.zhixun.ui.activity.LoginActivity;
import com.norbelix.zhixun.ui.activity.ProductDetailsNewActivity;
import com.norbelix.zhixun.ui.contract.ActivityContract;
import com.norbelix.zhixun.ui.presenter.ActivityPresenter;
import com.norbelix.zhixun.ui.widget.InvestSureDialog;
import com.norbelix.zhixun.util.DensityUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class InVestFragment extends BaseFragment implements ActivityContract.View {
    public static final int FIRSTINVEST = 0;
    public static final int REINVEST = 1;
    /**
     * Selects which list and explanation this fragment shows, and defaults to the first-investment
     * tab. setTag must set it to FIRSTINVEST or REINVEST before setUpData runs, because both
     * switches read it there.
     */
    private int TAG = FIRSTINVEST;
    private CommonAdapter mCommonAdapter;
    private RecyclerView mRecyclerView;
    /**
     * These two lists back the adapters directly, so the item click handler indexes the same list
     * with the clicked position. attachView fills them from the arguments.
     */
    private ArrayList<ActivityProductInfo.FirstInvestBean> mFirstDatas = new ArrayList<>();
    private ArrayList<ActivityProductInfo.RepeatInvestBean> mRepeatDatas = new ArrayList<>();
    private ActivityPresenter mActivityPresenter;
    private WebView wv_explain;
    private TextView tv_shuoming;
    /**
     * Start as empty strings, but attachView overwrites them with whatever getString returns for
     * the explanation keys.
     */
    private String firstExplain="";
    private String repeatExplain="";

    @Override
    public int getLayoutResId() {
        // Lazy loading is switched on in the base class here, before the layout id is returned.
        enableLazyLoad();
        return R.layout.fragment_invest;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {

    }

    @Override
    public void attachView() {
        // The arguments carry both lists and both explanations whichever tab is chosen. Only the
        // pair that matches TAG is used later.
        Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList<ActivityProductInfo.FirstInvestBean> first_invest = arguments.getParcelableArrayList("first_invest");
            ArrayList<ActivityProductInfo.RepeatInvestBean> repeat_invest = arguments.getParcelableArrayList("repeat_invest");
            firstExplain = arguments.getString("firstExplain");
            repeatExplain = arguments.getString("repeatExplain");
            // A missing or empty list leaves the field list empty rather than null, so the adapter
            // always gets a non-null list.
            if (first_invest != null && first_invest.size() > 0) {
                mFirstDatas.addAll(first_invest);
            }
            if (repeat_invest != null && repeat_invest.size() > 0) {
                mRepeatDatas.addAll(repeat_invest);

            }

        }
        mActivityPresenter = new ActivityPresenter();
        mActivityPresenter.attachView(this);

    }

    @Override
    public void setUpView(View view) {
        mRecyclerView = view.findViewById(R.id.myqa_rv);
        wv_explain = view.findViewById(R.id.wv_explain);
        // JavaScript is enabled so that scripts inside the explanation HTML can run. Setting a
        // WebViewClient keeps any navigation inside this WebView instead of passing it to another
        // app.
        wv_explain.getSettings().setJavaScriptEnabled(true);
        wv_explain.setWebViewClient(new MyWebViewClient());
        tv_shuoming = view.findViewById(R.id.tv_shuoming);
        // The fragment itself is the click listener for both views, and clickEvent handles them by
        // view id.
        view.findViewById(R.id.rl_risk_disclaimer).setOnClickListener(this);
        view.findViewById(R.id.tv_more_sm).setOnClickListener(this);


    }

    @Override
    public void setUpData() {
        loadData();
    }

    private void loadData() {
        setUpRecyclerView();
        // The cases mirror FIRSTINVEST (0) and REINVEST (1): each sets the section title to the
        // first-investment or repeat-investment explanation label and loads the matching HTML
        // string.
        switch (TAG) {
            case 0:
                tv_shuoming.setText("首投说明");
                // post queues the load on the view's message queue, so it runs after the current
                // setup step instead of during it.
                wv_explain.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null base URL and the text/html type load the stored HTML string
                        // directly as UTF-8 page content.
                        wv_explain.loadDataWithBaseURL(null,firstExplain, "text/html", "utf-8", null);
                    }
                });
                break;
            case 1:
                tv_shuoming.setText("复投说明");
                wv_explain.post(new Runnable() {
                    @Override
                    public void run() {
                        wv_explain.loadDataWithBaseURL(null,repeatExplain, "text/html", "utf-8", null);
                    }
                });
                break;
        }

    }

    /**
     * 初始化recyclerview
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls together with its enclosing layout
        // instead of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Both cases use the same item layout and differ only in the bean type and the list they
        // bind. Any TAG value other than these two leaves no adapter built here.
        switch (TAG) {
            case FIRSTINVEST:
                mCommonAdapter = new CommonAdapter<ActivityProductInfo.FirstInvestBean>(activity, R.layout.item_invest_first_re, mFirstDatas) {
                    @Override
                    protected void convert(ViewHolder viewHolder, ActivityProductInfo.FirstInvestBean firstInvestBean, int i) {
                        AutoUtils.autoSize(viewHolder.getConvertView());
                        viewHolder.setText(R.id.tv_activity_name, firstInvestBean.getActivityProduct());
                        viewHolder.setText(R.id.tv_getreward, firstInvestBean.getJoinNum() + "人已领取奖励");
                        TextView tv_gwsyl = viewHolder.getView(R.id.tv_gwsyl);
                        TextView tv_hdsyl = viewHolder.getView(R.id.tv_hdsyl);
                        TextView tv_hdjlj = viewHolder.getView(R.id.tv_hdjlj);
                        // The DIN font is loaded from assets on every bind, then applied to both
                        // rate fields.
                        Typeface mtypeface = Typeface.createFromAsset(getResources().getAssets(), "DINMittelschrift-Alternate.ttf");
                        tv_gwsyl.setTypeface(mtypeface);
                        tv_hdsyl.setTypeface(mtypeface);
                        // Rewards given as a percentage get the larger size and keep the default
                        // typeface. For example, "5%" takes the 84 branch, while "100" takes the
                        // 70 branch and also gets the DIN font. Both pixel values go through
                        // DensityUtils.px2dp before setTextSize.
                        if (firstInvestBean.getInvestReward().contains("%")){
                            tv_hdjlj.setTextSize(DensityUtils.px2dp(activity,84));
                        }else {
                            tv_hdjlj.setTextSize(DensityUtils.px2dp(activity,70));
                            tv_hdjlj.setTypeface(mtypeface);
                        }
                        // Appending "" turns the rate values into strings, so the String overload
                        // of setText is used.
                        viewHolder.setText(R.id.tv_gwsyl, firstInvestBean.getOfficialIncomeRate() + "");
                        viewHolder.setText(R.id.tv_hdsyl, firstInvestBean.getActivityIncomeRate() + "");
                        viewHolder.setText(R.id.tv_hdjlj, firstInvestBean.getInvestReward());
                        // INVISIBLE rather than GONE hides the "people have claimed the reward"
                        // row but keeps its space, so item heights stay the same whatever the join
                        // count.
                        if (firstInvestBean.getJoinNum() > 0) {
                            viewHolder.getView(R.id.ll_getreward).setVisibility(View.VISIBLE);
                            viewHolder.setText(R.id.tv_getreward, firstInvestBean.getJoinNum() + "人已领取奖励");
                        } else {
                            viewHolder.getView(R.id.ll_getreward).setVisibility(View.INVISIBLE);

                        }
                        viewHolder.setText(R.id.tv_reward_count,firstInvestBean.getTotalIncomeExplain());

                    }

                    @Override
                    public void onBindViewHolder(ViewHolder holder, int position) {
                        super.onBindViewHolder(holder, position);

                    }



                };
                break;
            case REINVEST:

                mCommonAdapter = new CommonAdapter<ActivityProductInfo.RepeatInvestBean>(activity, R.layout.item_invest_first_re, mRepeatDatas) {
                    @Override
                    protected void convert(ViewHolder viewHolder, ActivityProductInfo.RepeatInvestBean repeatInvestBean, int i) {
                        AutoUtils.autoSize(viewHolder.getConvertView());
                        TextView tv_gwsyl = viewHolder.getView(R.id.tv_gwsyl);
                        TextView tv_hdsyl = viewHolder.getView(R.id.tv_hdsyl);
                        TextView tv_hdjlj = viewHolder.getView(R.id.tv_hdjlj);
                        Typeface mtypeface = Typeface.createFromAsset(getResources().getAssets(), "DINMittelschrift-Alternate.ttf");
                        tv_gwsyl.setTypeface(mtypeface);
                        tv_hdsyl.setTypeface(mtypeface);
                        if (repeatInvestBean.getInvestReward().contains("%")){
                            tv_hdjlj.setTextSize(DensityUtils.px2dp(activity,84));
                        }else {
                            tv_hdjlj.setTextSize(DensityUtils.px2dp(activity,70));
                            tv_hdjlj.setTypeface(mtypeface);
                        }
                        // The repeat-investment binding sets the same fields as the
                        // first-investment one, in a slightly different order.
                        viewHolder.setText(R.id.tv_activity_name, repeatInvestBean.getActivityProduct());
                        if (repeatInvestBean.getJoinNum() > 0) {
                            viewHolder.getView(R.id.ll_getreward).setVisibility(View.VISIBLE);
                            viewHolder.setText(R.id.tv_getreward, repeatInvestBean.getJoinNum() + "人已领取奖励");
                        } else {
                            viewHolder.getView(R.id.ll_getreward).setVisibility(View.INVISIBLE);
                        }
                        viewHolder.setText(R.id.tv_gwsyl, repeatInvestBean.getOfficialIncomeRate() + "");
                        viewHolder.setText(R.id.tv_hdsyl, repeatInvestBean.getActivityIncomeRate() + "");
                        viewHolder.setText(R.id.tv_hdjlj, repeatInvestBean.getInvestReward() + "");
                        viewHolder.setText(R.id.tv_reward_count,repeatInvestBean.getTotalIncomeExplain());

                    }

                    @Override
                    public void onBindViewHolder(ViewHolder holder, int position) {
                        super.onBindViewHolder(holder, position);

                    }

                };
                break;
        }
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only a logged-in user gets the confirmation dialog. Everyone else is sent to
                // LoginActivity and nothing is submitted.
                if (UserInfoUtils.isLogin) {
                    new InvestSureDialog.Builder(activity).create().setBtnListener(new InvestSureDialog.Builder.IUpdateDialogListener() {
                        @Override
                        public void close(View view) {
                        }

                        @Override
                        public void sure(View view) {
                            // The request carries the member id and the id of the clicked product.
                            // TAG picks which list the position indexes, the same list this
                            // adapter was built from.
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("memberId", UserInfoUtils.id);
                            String strEntity;
                            if (TAG == FIRSTINVEST) {
                                paramsMap.put("activityProductId", mFirstDatas.get(position).getId());
                                strEntity = RequestUtils.getRequestParams(paramsMap);

                            } else {
                                paramsMap.put("activityProductId", mRepeatDatas.get(position).getId());
                                strEntity = RequestUtils.getRequestParams(paramsMap);

                            }

                            // The signature is the 32-character MD5 of the API path, the request
                            // entity, UrlUtils.SECRETKEY and the current time, joined in that
                            // order. The same entity becomes the request body.
                            mActivityPresenter.attendproduct(MD5Utils.getMD5Str32("/zhixun-app/rest/api/platform/attendproduct" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                            // The web page opens right after the presenter call, without waiting
                            // for its result.
                            Intent intent = new Intent(activity, AgentWebViewActivity.class);
                            // The cast requires the hosting activity to be a
                            // ProductDetailsNewActivity, which supplies the activity link.
                            intent.putExtra("url", ((ProductDetailsNewActivity) activity).getActivityLink());
                            startActivity(intent);
                        }

                    }).show();
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mCommonAdapter);
    }

    @Override
    public void requestResult(Object object, int tag) {

    }


    @Override
    public void clickEvent(View view) {
        // Both registered views open AgentWebViewActivity with a page under UrlUtils.BASE_URL: the
        // risk-disclosure page or the activity description page. Any other id starts nothing.
        Intent intent = new Intent(activity, AgentWebViewActivity.class);
        switch (view.getId()) {
            case R.id.rl_risk_disclaimer://风险提示与披露
                intent.putExtra("url", UrlUtils.BASE_URL + "zhixun-app/riskWarn.html");
                startActivity(intent);
                break;
            case R.id.tv_more_sm://活动说明
                intent.putExtra("url", UrlUtils.BASE_URL + "zhixun-app/activeDesc.html");
                startActivity(intent);
                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding the fragment's pause and resume lets the WebView stop and restart its
        // processing along with the fragment.
        wv_explain.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wv_explain.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached so it no longer holds this fragment as its view.
        if (mActivityPresenter != null) {
            mActivityPresenter.detachView();
        }
        if (wv_explain != null) {
            ((ViewGroup) wv_explain.getParent()).removeView(wv_explain);
            wv_explain.destroy();
            wv_explain = null;
        }

    }

    /**
     * Every override here only calls super, so WebViewClient's default behaviour applies to page
     * errors, page start and page finish.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);

        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);


        }
    }

    /**
     * Returns this so a caller can chain it right after creating the fragment. It must be called
     * before setUpData, because the tab is fixed when the adapter and the explanation are set up.
     */
    public InVestFragment setTag(int tag) {
        this.TAG = tag;
        return this;
    }
}
