/*
 * Shown when no card is bound; its one button posts an RxBus event asking the host to switch to
 * the layout of the first bind step.
 */
package com.norbelix.zhixun.ui.fragment;

import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;

/**
 * 未绑定银行卡
 */
public class BankNoCardFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_banknocard;
    }

    @Override
    public void attachView() {

    }

    @Override
    public void setUpView(View view) {
        view.findViewById(R.id.tv_go_bindcard).setOnClickListener(this);
    }

    @Override
    public void setUpData() {
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_go_bindcard://去绑定
                // The layout id carried in the event selects which fragment the host shows next.
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_bankcard_one));
                break;

            default:
                break;
        }
    }
}
