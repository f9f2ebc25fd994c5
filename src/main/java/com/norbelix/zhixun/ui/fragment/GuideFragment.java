/*
 * Shows one page of the guide with the image set through setImageResId; only the guide_three page
 * shows the button that opens MainActivity and finishes the host activity.
 */
package com.norbelix.zhixun.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.ui.activity.MainActivity;

public class GuideFragment extends BaseFragment {
    private ImageView mImageView;
    /**
     * Must be set through setImageResId before setUpView runs, because setUpView reads it once.
     */
    private int resId;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void attachView() {

    }

    @Override
    public void setUpView(View view) {
        mImageView = (ImageView) view.findViewById(R.id.guide_iv);
        TextView tv = (TextView) view.findViewById(R.id.tv_to_home);
        mImageView.setImageResource(resId);
        if (resId == R.drawable.guide_three) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        tv.setOnClickListener(this);
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_to_home:
                startActivity(new Intent(activity, MainActivity.class));
                // Finishing the host activity keeps Back from returning to the guide.
                activity.finish();
                break;
        }
    }

    /**
     * Returns this so a new instance can be configured in one expression.
     */
    public GuideFragment setImageResId(int resId) {
        this.resId = resId;
        return this;
    }
}
