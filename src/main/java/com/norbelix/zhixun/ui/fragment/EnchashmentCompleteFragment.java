/*
 * Shows the withdrawal success screen with the device's current time, and returns to the purse
 * layout when its button is pressed by posting a ChangeFragmentTag on RxBus.
 */
package com.norbelix.zhixun.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.util.TimeUtils;

public class EnchashmentCompleteFragment extends BaseFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_enchashment_success;
    }

    @Override
    public void attachView() {

    }

    @Override
    public void setUpView(View view) {
        view.findViewById(R.id.btn_enchashment_complete).setOnClickListener(this);
        TextView mEnchash_time = (TextView) view.findViewById(R.id.tv_enchash_time);
        // The time is taken when the view is built, not from any server response.
        mEnchash_time.setText(TimeUtils.getNowString());
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void clickEvent(View v) {
        // btn_enchashment_complete is the only view registered with this fragment as its listener.
        switch (v.getId()) {
            case R.id.btn_enchashment_complete:
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_purse));
                break;
        }
    }
}
