/*
 * Shows the user's withdrawable wallet balance and a paged list of income and withdrawal records,
 * and starts the withdrawal flow. The fragment hands requests to an EnchashmentPresenter, and
 * replies come back through requestResult. That method picks a branch by the runtime type of the
 * result: a List of records, a MywallletInfo balance or a BankCardInfo. Paging state (pageNum,
 * loadType) is shared between setUpData, the load-more listener and requestResult, so loadType
 * must be set before setUpData is called. Withdrawal needs the balance reply to have arrived
 * first, because the bank card branch reads the stored info.
 */
package com.norbelix.zhixun.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.BankCardInfo;
import com.norbelix.zhixun.entity.MywallletInfo;
import com.norbelix.zhixun.entity.OrderDetailsInfo;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.BankCardActivity;
import com.norbelix.zhixun.ui.contract.EnchashmentContract;
import com.norbelix.zhixun.ui.presenter.EnchashmentPresenter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.Footer.LoadMoreView;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.RefreshListenerAdapter;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurseHomeFragment extends BaseFragment implements EnchashmentContract.View {


    /**
     * Public and static so other code can read it after this fragment; it is filled with the
     * balance text just before the switch to the withdrawal layout is posted.
     */
    public static String blance = "";//我的余额
    private RecyclerView mRecyclerView;
    private EnchashmentPresenter mEnchashmentPresenter;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * Also used as the full-page test: a reply shorter than this ends paging.
     */
    private int pageSize = 20;
    /**
     * 1-based page index sent with each record request; it advances only after a full page
     * arrives.
     */
    private int pageNum = 1;
    private static final int FIRST_LOAD = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Tells requestResult and complete how to treat the next record reply; it starts as
     * FIRST_LOAD.
     */
    private int loadType = FIRST_LOAD;
    /**
     * Backing list handed to the adapter; load-more appends here and then notifies the wrapper.
     */
    private List<OrderDetailsInfo> mInOutDetailLists = new ArrayList<>();
    private EmptyWrapper mEmptyWrapper;
    private String orderType = "";//订单类型
    private TextView mEnchashment_tv;
    private TextView mBalance_tv;       //我的余额
    /**
     * Last balance reply, kept so the bank card check can compare it with the withdrawal minimum.
     */
    private MywallletInfo info;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_purse;
    }

    /**
     * Creates the presenter and registers this fragment as its view, so replies can reach
     * requestResult and complete.
     */
    @Override
    public void attachView() {
        mEnchashmentPresenter = new EnchashmentPresenter();
        mEnchashmentPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result) {
        if (result instanceof List) {
            // Unchecked cast: any List reply is treated as a page of order records.
            List<OrderDetailsInfo> resultDatas = (List<OrderDetailsInfo>) result;
            switch (loadType) {
                // A first load replaces the list contents and builds a fresh adapter around it.
                case FIRST_LOAD:
                    mInOutDetailLists.clear();
                    mInOutDetailLists.addAll(resultDatas);
                    setUpRecyclerView();
                    break;

                case LOAD_MORE:
                    mInOutDetailLists.addAll(resultDatas);
                    mEmptyWrapper.notifyDataSetChanged();
                    break;
            }

            // With pageSize 20, a reply of 20 items enables load-more and moves pageNum from 1 to
            // 2; a reply of 7 disables it and leaves pageNum as it is.
            if (resultDatas.size() < pageSize) {
                //没有更多数据了
                mTwinklingRefreshLayout.setEnableLoadmore(false);
            } else {
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                pageNum++;
            }
        } else if (result instanceof MywallletInfo) {  //我的余额
            info = (MywallletInfo) result;
            // The balance is divided by 100f for display, so 1250 becomes 12.5.
            mBalance_tv.setText(NumberUtils.float2String(info.getBalanceAble() / 100f));
        } else if (result instanceof BankCardInfo) {    //判断用户是否绑定银行卡
            BankCardInfo bankCardInfo = (BankCardInfo) result;
            // A null card number means no card is bound, so the user is sent to BankCardActivity
            // instead.
            if (bankCardInfo.getBankCardNo() != null) {
                // If the balance reply has not arrived yet, the click has no effect.
                if (info == null) {
                } else if (info.getBalanceAble() / 100f >= 10) {
                    // Copies the displayed text, not the raw amount, into the static field before
                    // the layout switch is posted over RxBus.
                    blance = mBalance_tv.getText().toString();
                    RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_enchashment));
                } else {
                    ToastUtils.showShort(activity, "10元以上才可提现");
                }
            } else {
                startActivity(new Intent(activity, BankCardActivity.class));
            }
        }
    }

    @Override
    public void prepare() {

    }

    /**
     * Stops the load-more footer once a load-more request finishes; first loads need no footer
     * handling.
     */
    @Override
    public void complete(int tag) {
        switch (loadType) {
            case FIRST_LOAD:

                break;

            case LOAD_MORE:
                mTwinklingRefreshLayout.finishLoadmore();
                break;
        }
    }

    @Override
    public void setUpView(View view) {

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.tr_purse);
        // Pull-to-refresh is turned off; the layout is used only for its bottom load-more gesture.
        mTwinklingRefreshLayout.setEnableRefresh(false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_inoutcome_details);
        mBalance_tv = (TextView) view.findViewById(R.id.tv_my_balance);
        Typeface mtypeface = Typeface.createFromAsset(getResources().getAssets(), "DINMittelschrift-Alternate.ttf");
        mBalance_tv.setTypeface(mtypeface);
        mEnchashment_tv = (TextView) view.findViewById(R.id.tv_enchashment);
        // Registers this fragment as the click listener for the withdraw and sort views;
        // clickEvent acts only on the withdraw id.
        mEnchashment_tv.setOnClickListener(this);
        view.findViewById(R.id.tv_sort_inoutcome).setOnClickListener(this);

        mTwinklingRefreshLayout.setBottomView(new LoadMoreView(activity));

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

            }

            // Marks the next reply as an append before requesting, so setUpData sends the pageNum
            // already advanced by the last full page.
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                loadType = LOAD_MORE;
                setUpData();
            }
        });


    }

    /**
     * Sends two requests: the wallet balance, and one page of records for the current pageNum and
     * orderType. For each, the first argument is the MD5 of the request path and its parameters
     * followed by UrlUtils.SECRETKEY, built in the same order as the parameters passed after it.
     * Load-more calls this too, so the balance is fetched again with every page.
     */
    @Override
    public void setUpData() {
        //余额
        mEnchashmentPresenter.getMywalllet(
                MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/mywalllet/" + UserInfoUtils.id + UrlUtils.SECRETKEY),
                UserInfoUtils.id);
        //收益明细、邀请记录
        mEnchashmentPresenter.orderDetails(
                MD5Utils.getMD5Str32("/zhixun-app/rest/api/account/ordersmethod=byMember&ownId="
                        + UserInfoUtils.id + "&orderType=" + orderType + "&pageSize=" + pageSize
                        + "&pageNum=" + pageNum + UrlUtils.SECRETKEY), UserInfoUtils.id, orderType, pageSize + "", pageNum + "");
    }

    /**
     * Runs on each first load. It wraps a CommonAdapter over mInOutDetailLists in an EmptyWrapper,
     * so an empty list shows the no-data view instead of rows.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        CommonAdapter commonAdapter = new CommonAdapter<OrderDetailsInfo>(activity, R.layout.item_inoutcome_details, mInOutDetailLists) {
            @Override
            protected void convert(ViewHolder holder, OrderDetailsInfo item, final int position) {

                AutoUtils.autoSize(holder.getConvertView());
                ImageView inoutcome_type_iv = (ImageView) holder.getView(R.id.iv_inoutcome_type);
                TextView details_sy = (TextView) holder.getView(R.id.tv_details_sy);
                TextView details_sy_add = (TextView) holder.getView(R.id.tv_details_sy_add);
                Typeface mtypeface = Typeface.createFromAsset(getResources().getAssets(), "DINMittelschrift-Alternate.ttf");
                details_sy.setTypeface(mtypeface);
                // Types 1 and 2 are rebates shown with "+", the rebate amount and the rebate date.
                // Type 3 is a withdrawal shown with "-", a different colour, the withdrawal amount
                // and the order date.
                switch (item.getOrderType()) {
                    case 1:
                        inoutcome_type_iv.setBackgroundResource(R.drawable.icon_purse_tzjl);
                        holder.setText(R.id.tv_name, "投资返利");

                        details_sy.setTextColor(getResources().getColor(R.color.auth_faild));
                        details_sy_add.setTextColor(getResources().getColor(R.color.auth_faild));
                        details_sy.setText(NumberUtils.float2String(item.getRebateAmount() / 100f));
                        details_sy_add.setText("+");

                        holder.setText(R.id.tv_time, TimeUtils.date2String(new Date(item.getRebateDate())));
                        break;
                    case 2:
                        inoutcome_type_iv.setBackgroundResource(R.drawable.icon_purse_yqjl);
                        holder.setText(R.id.tv_name, "邀请返利");
                        details_sy.setTextColor(getResources().getColor(R.color.auth_faild));
                        details_sy_add.setTextColor(getResources().getColor(R.color.auth_faild));
                        details_sy.setText(NumberUtils.float2String(item.getRebateAmount() / 100f));
                        details_sy_add.setText("+");

                        holder.setText(R.id.tv_time, TimeUtils.date2String(new Date(item.getRebateDate())));
                        break;
                    case 3:
                        inoutcome_type_iv.setBackgroundResource(R.drawable.icon_purse_tx);
                        holder.setText(R.id.tv_name, "提现");
                        details_sy.setTextColor(getResources().getColor(R.color.auth_ing));
                        details_sy_add.setTextColor(getResources().getColor(R.color.auth_ing));
                        details_sy.setText(NumberUtils.float2String(item.getWithdrawAmount() / 100f));
                        details_sy_add.setText("-");
                        holder.setText(R.id.tv_time, TimeUtils.date2String(new Date(item.getOrderDate())));
                        break;
                }
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };

        mEmptyWrapper = new EmptyWrapper(commonAdapter);
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_all_nodata_view, null);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_nodata_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_nodata_text);
        logo.setBackgroundResource(R.drawable.icon_purse_nodata);
        text.setText("暂无记录");
        // Inflated with a null parent, the empty view has no layout params, so they are set here
        // to make it fill the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyWrapper.setEmptyView(view);
        mRecyclerView.setAdapter(mEmptyWrapper);

    }

    /**
     * Detaches this fragment from the presenter; the null check covers the case where attachView
     * never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mEnchashmentPresenter != null)
            mEnchashmentPresenter.detachView();
    }

    /**
     * Withdrawal starts with a bank card query; the answer is handled in the BankCardInfo branch
     * of requestResult.
     */
    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_enchashment:    //提现
                mEnchashmentPresenter.getBankCardInfo(
                        MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/bankcards/" + UserInfoUtils.id + UrlUtils.SECRETKEY), UserInfoUtils.id);
                break;


        }
    }
}
