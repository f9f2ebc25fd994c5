/*
 * Shows the member's pre-rebate amount and withdrawable balance and lets them start a withdrawal.
 * setUpData asks EnchashmentPresenter for the account info, and the presenter reports back through
 * prepare, requestResult and complete. The loading layout's reload action repeats setUpData.
 * Pressing the withdraw button stores the shown balance in the static blance field and posts a
 * ChangeFragmentTag on RxBus for the withdrawal form layout.
 */
package com.norbelix.zhixun.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.MyAccountInfo;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.contract.EnchashmentContract;
import com.norbelix.zhixun.ui.presenter.EnchashmentPresenter;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

/**
 * 提现余额
 */
public class EnchashmentBlanceFragment extends BaseFragment implements EnchashmentContract.View {

    private TextView mEnchash_tv;
    private TextView mPreRebate_tv;
    private TextView mBalanceAble_tv;
    private LoadingLayout mLoadingLayout;
    private TextView mTips_tv;
    /**
     * The field is static, so the value written on click stays readable after this fragment is
     * gone.
     */
    public static String blance = "";

    protected EnchashmentPresenter mEnchashmentPresenter;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_enchashment_balance;
    }

    @Override
    public void attachView() {
        mEnchashmentPresenter = new EnchashmentPresenter();
        mEnchashmentPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object response) {
        // Amounts arrive as strings in hundredths, so "12345" divided by 100f gives 123.45 before
        // NumberUtils.float2String formats it. The text "null" or "0" is shown as "0.00" without
        // being parsed.
        if (response instanceof MyAccountInfo) {
            MyAccountInfo account = (MyAccountInfo) response;
            mPreRebate_tv.setText((account.getPreRebateAmount().equals("null") ? "0" : account.getPreRebateAmount()).equals("0") ? "0.00" : NumberUtils.float2String(Float.parseFloat(account.getPreRebateAmount()) / 100f));
            mBalanceAble_tv.setText((account.getBalanceAble().equals("null") ? "0" : account.getBalanceAble()).equals("0") ? "0.00" : NumberUtils.float2String(Float.parseFloat(account.getBalanceAble()) / 100f));
        }
        // Runs for every response and reads the balance text already on screen. The button is
        // enabled only for a value strictly above zero, so "0.00" disables it.
        if (Float.parseFloat(mBalanceAble_tv.getText().toString()) > 0) {
            mEnchash_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
            mEnchash_tv.setEnabled(true);
        } else {
            mEnchash_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_end);
            mEnchash_tv.setEnabled(false);
        }
    }

    @Override
    public void prepare() {
        // complete later replaces this state when statues is 1, 2 or 3.
        mLoadingLayout.setStatus(4);
    }

    @Override
    public void complete(int statues) {
        // Maps statues 1, 2 and 3 to layout states 3, 2 and 0; any other value leaves the layout
        // as it is.
        switch (statues) {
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
    }

    @Override
    public void setUpView(View view) {
        mEnchash_tv = (TextView) view.findViewById(R.id.tv_tixian_now);
        mPreRebate_tv = (TextView) view.findViewById(R.id.yjfl);
        mBalanceAble_tv = (TextView) view.findViewById(R.id.tv_kyye);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loadinglayout_balance);
        mTips_tv = (TextView) view.findViewById(R.id.tips_tv);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Retrying repeats the whole account request with the same signature and user id.
                setUpData();
            }
        });
        mEnchash_tv.setOnClickListener(this);

    }

    @Override
    public void setUpData() {
        // The first argument is an MD5 of the request path, the user id and UrlUtils.SECRETKEY,
        // and it is sent together with the same id.
        mEnchashmentPresenter.getMyAccountInfo(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/myaccount/" + UserInfoUtils.id + UrlUtils.SECRETKEY), UserInfoUtils.id);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before attachView created the presenter.
        if (mEnchashmentPresenter != null) {
            mEnchashmentPresenter.detachView();
        }
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_tixian_now:
                // Copies the formatted text, such as "123.45", not a number in hundredths.
                blance = mBalanceAble_tv.getText().toString();
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_enchashment));
                break;
            default:
                break;
        }
    }

}
