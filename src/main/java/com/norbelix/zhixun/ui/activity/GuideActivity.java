/*
 * Pages through three guide images with a ViewPager, using one GuideFragment per image resource,
 * and clears the first-start flag as soon as its data step runs.
 */
package com.norbelix.zhixun.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.ui.fragment.GuideFragment;
import com.norbelix.zhixun.util.SharedPreferencesUtils;

/**
 * 引导页: three image pages, the last with the button to the main screen. Shown on the first
 * start only, since it stores "isfirst" as false for SplashActivity.
 */
public class GuideActivity extends BaseActivity {

    private final int[] mImages = {R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three};

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_guide, -1, 2);
    }

    @Override
    protected void attachView() {

    }

    @Override
    protected void setUpView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a new fragment for the image at its position. The page count
                // comes from mImages, so adding a drawable to the array adds a page.
                return new GuideFragment().setImageResId(mImages[position]);
            }

            @Override
            public int getCount() {
                return mImages.length;
            }
        });
    }

    @Override
    protected void setUpData() {
        // The flag is written as soon as setUpData runs, not when the user leaves the last page,
        // so the guide counts as seen even if the app is closed partway through.
        SharedPreferencesUtils.put(this, "isfirst", false);
    }

    @Override
    protected void clickEvent(View v) {

    }
}
