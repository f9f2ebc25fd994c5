/*
 * Trends page for a member, who may be the current user. attachView reads toMemberId and creates
 * the presenter; setUpView uses toMemberId, so attachView must run first. setUpData requests the
 * member's info, and requestResult fills the header on MYTRENDS_INFO and updates the follow button
 * on CLICK_FOLLOW. The pager holds two MyTrendsFragment tabs, articles and comments, titled from
 * TITLES.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.MyTrendsInfo;
import com.norbelix.zhixun.ui.contract.InfomationNewContract;
import com.norbelix.zhixun.ui.fragment.MyTrendsFragment;
import com.norbelix.zhixun.ui.presenter.InfomationNewPresenter;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.HashMap;

/**
 * 动态: the header of the member given by the "toMemberId" extra (head, name, introduction,
 * counts, follow button) above the tabs of its articles and comments.
 */
public class MyTrendsActivity extends BaseActivity implements InfomationNewContract.View {

    /**
     * Order matters: index 0 is the article tab and index 1 the comment tab, matching getItem.
     */
    private static final String[] TITLES = {"文章", "评论"};
    /**
     * Replaced in attachView by the intent extra. setUpView calls equals on it, so the extra must
     * be present.
     */
    private String toMemberId = "";
    private InfomationNewPresenter mInfomationNewPresenter;
    private ImageView mHead_iv;
    private TextView mName_tv;
    private TextView mIntro_tv;
    private TextView mCount_tv;
    private TextView mFollow_tv;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_mytrends, R.string.base_trends, 0);
    }

    @Override
    protected void attachView() {
        toMemberId = getIntent().getStringExtra("toMemberId");
        mInfomationNewPresenter = new InfomationNewPresenter();
        mInfomationNewPresenter.attachView(this);
    }

    @Override
    protected void setUpView() {
        mHead_iv = (ImageView) findViewById(R.id.iv_mytrends_head);
        mName_tv = (TextView) findViewById(R.id.tv_mytrends_name);
        mIntro_tv = (TextView) findViewById(R.id.tv_mytrends_intro);
        mCount_tv = (TextView) findViewById(R.id.tv_mytrends_count);
        mFollow_tv = (TextView) findViewById(R.id.tv_mytrends_follow);
        // The listener is set before the visibility check, but a hidden button cannot be tapped.
        mFollow_tv.setOnClickListener(this);
        // No follow button on one's own page.
        if (toMemberId.equals(UserInfoUtils.id)) {
            mFollow_tv.setVisibility(View.GONE);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_mytrends);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 maps to ARTICLE and every other position to COMMENT, which covers
                // both tabs.
                return new MyTrendsFragment().setTag(position == 0 ? MyTrendsFragment.ARTICLE : MyTrendsFragment.COMMENT);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_mytrends)).setupWithViewPager(viewPager);
    }

    @Override
    protected void setUpData() {
        // Signed with the MD5 of the query path with both ids, followed by the key. For example,
        // ids 42 and 7 give "...currentMemberId=42&toMemberId=7" plus the key.
        mInfomationNewPresenter.myTrendsInfo(
                MD5Utils.getMD5Str32("/zhixun-app/rest/memberattention/memberInfo?currentMemberId=" + UserInfoUtils.id + "&toMemberId=" + toMemberId + UrlUtils.SECRETKEY),
                UserInfoUtils.id, toMemberId);
    }

    @Override
    public void requestResult(Object result, int requestCode) {
        switch (requestCode) {
            case InfomationNewPresenter.MYTRENDS_INFO:
                MyTrendsInfo info = (MyTrendsInfo) result;
                // Loads the head image cropped to a circle, with the error icon shown as a
                // placeholder while it loads.
                Glide.with(this).load(info.getHeadImg())
                        .transform(new GlideCircleTransform(this))
                        .placeholder(R.drawable.icon_my_error)
                        .into(mHead_iv);
                mName_tv.setText(info.getNickName());
                mIntro_tv.setText(info.getIntroduction());
                // For example, 12 articles, 3 fans and 450 reads show "文章 12    粉丝 3    阅读 450".
                mCount_tv.setText("文章 " + info.getArticleNum() + "    粉丝 " + info.getFansNum() + "    阅读 " + info.getReadNum());
                // Only isAttention 1 counts as followed here, while the click reply treats any
                // non-zero state as followed.
                showFollow(info.getIsAttention() == 1);
                break;
            // The click reply carries the new follow state as an Integer.
            case InfomationNewPresenter.CLICK_FOLLOW:
                // 0 未关注, 1 已关注, 2 互相关注
                showFollow((int) result != 0);
                break;
        }
    }

    /**
     * Text, background and text colour change together, so the two looks never mix.
     */
    private void showFollow(boolean followed) {
        if (followed) {
            mFollow_tv.setText("已关注");
            mFollow_tv.setBackgroundResource(R.drawable.shape_alfollowtrends_afive_bg);
            mFollow_tv.setTextColor(getResources().getColor(R.color.folow_gray_white));
        } else {
            mFollow_tv.setText("关注");
            mFollow_tv.setBackgroundResource(R.drawable.shape_alfollowtrends_bg);
            mFollow_tv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {

    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_mytrends_follow:
                // Without a login, the tap opens LoginActivity and sends no request.
                if (!UserInfoUtils.isLogin) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("fromMemberId", UserInfoUtils.id);
                paramsMap.put("toMemberId", toMemberId);
                String strEntity = RequestUtils.getRequestParams(paramsMap);
                // The signature covers the path, the JSON body string, the key and the request
                // time; the same body string is sent as the request body.
                mInfomationNewPresenter.clickFollowUser(MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/clickattention" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                        RequestUtils.getRequestBody(strEntity));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInfomationNewPresenter != null) {
            mInfomationNewPresenter.detachView();
        }
    }
}
