/*
 * Shows the fragment_bankcard_complete layout and nothing more: every setup hook and the click
 * handler are empty, so it wires no views, data or presenter.
 */
package com.norbelix.zhixun.ui.fragment;

import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;

/**
 * 绑定银行卡——完成
 */
public class BankCardBindCompleteFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bankcard_complete;
    }

    @Override
    public void attachView() {

    }

    @Override
    public void setUpView(View view) {

    }

    @Override
    public void setUpData() {

    }

    @Override
    public void clickEvent(View v) {

    }
}
