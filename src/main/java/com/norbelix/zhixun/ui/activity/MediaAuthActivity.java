/*
 * Runs a media authentication flow one page at a time inside a shared container: an intro, four
 * numbered steps and a status page, each keyed by its layout resource ID. setUpData picks the
 * starting page from the authStatus extra. After that, fragments request pages by posting
 * ChangeFragmentTag on RxBus, which is received only between onStart and onStop. Back steps one
 * page toward the intro, while the close icon and a permission denial finish the activity.
 * changeFragment keeps the close icon's visibility and the status page's data in step with the
 * page shown.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.MediaInfo;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.fragment.AuthFourFragment;
import com.norbelix.zhixun.ui.fragment.AuthHomeFragment;
import com.norbelix.zhixun.ui.fragment.AuthOneFragment;
import com.norbelix.zhixun.ui.fragment.AuthStatusFragment;
import com.norbelix.zhixun.ui.fragment.AuthThreeFragment;
import com.norbelix.zhixun.ui.fragment.AuthTwoFragment;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 自媒体认证流程
 */

public class MediaAuthActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * 进入介绍
     */
    public final static int TAG_AUTH_HOME = R.layout.fragment_auth_home;

    /**
     * 第一步
     */
    public final static int TAG_AUTH_ONE = R.layout.fragment_auth_one;
    /**
     * 第二步
     */
    public final static int TAG_AUTH_TWO = R.layout.fragment_auth_two;
    /**
     * 第三步
     */
    public final static int TAG_AUTH_THREE = R.layout.fragment_auth_three;
    /**
     * 第四步
     */
    public final static int TAG_AUTH_FOUR = R.layout.fragment_auth_four;

    /**
     * 认证状态
     */
    public final static int TAG_AUTH_STASUS = R.layout.fragment_auth_status;

    /**
     * 二次认证
     */
    public final static int TAG_REAUTH = 100;

    /**
     * Read from the launching intent in attachView and passed to the status page; getStringExtra
     * yields null when the extra is absent, which replaces this empty default.
     */
    private String authReason = "";

    /**
     * The visible page; onNavigationBtnClicked uses its type to pick the previous step.
     */
    private        BaseFragment    mFragment;
    // 模拟加载布局
    private LoadingLayout mLoadingLayout;
    private ImageView back_iv;
    private ImageView close_iv;
    /**
     * RxBus subscription opened in onStart and disposed in onStop.
     */
    private Disposable   mSubscribe;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_container_common, R.string.media_auth, 2);
    }

    @Override
    protected void attachView() {
        Intent intent = getIntent();
        if (intent != null) {
            authReason = getIntent().getStringExtra("authReason");
        }
    }

    @Override
    protected void setUpView() {
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loadinglayout_common);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        close_iv = (ImageView) findViewById(R.id.close_iv);
        mLoadingLayout.setStatus(0);
        // Both icons use this activity as their click listener; clickEvent below switches on their
        // IDs.
        back_iv.setOnClickListener(this);
        close_iv.setOnClickListener(this);
        // If storage and phone permissions are missing they are requested, and a denial reaches
        // onPermissionsDenied, which closes the flow.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "“云属知讯”需要使用存储以及电话权限，您是否允许？", 100, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A request for the intro layout ends the whole flow instead of showing it. TAG_REAUTH is
        // rewritten to the intro layout before the switch, so re-authentication lands on the intro
        // page without finishing. Event-driven switches carry no status, so they go through the
        // one-argument changeFragment.
        mSubscribe = RxBus.get().toFlowable(RxbusTag.ChangeFragmentTag.class).subscribe(new Consumer<RxbusTag.ChangeFragmentTag>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull RxbusTag.ChangeFragmentTag bankCardTag) throws Exception {
                if (bankCardTag.tag == R.layout.fragment_auth_home) {
                    finish();
                } else {
                    if (bankCardTag.tag == TAG_REAUTH) {
                        bankCardTag.tag = R.layout.fragment_auth_home;
                    }
                    changeFragment(bankCardTag.tag);
                }

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSubscribe != null) {
            // Disposing here stops page requests from being handled once the activity is no longer
            // started.
            mSubscribe.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same step-back rules as the toolbar navigation.
        onNavigationBtnClicked();
    }

    @Override
    protected void onNavigationBtnClicked() {
        // Each numbered step goes back one page, with step one going to the intro; the intro, the
        // status page or no page yet fall back to the base navigation behaviour.
        if (mFragment instanceof AuthOneFragment) {
            changeFragment(TAG_AUTH_HOME);
        } else if (mFragment instanceof AuthTwoFragment) {
            changeFragment(TAG_AUTH_ONE);
        } else if (mFragment instanceof AuthThreeFragment) {
            changeFragment(TAG_AUTH_TWO);
        } else if (mFragment instanceof AuthFourFragment) {
            changeFragment(TAG_AUTH_THREE);
        } else {
            super.onNavigationBtnClicked();
        }
    }

    @Override
    protected void setUpData() {
        // A missing extra defaults to 0, the intro; 1 and 2 open the status page with that value,
        // and any other value shows no page.
        int authStatus = getIntent().getIntExtra("authStatus", 0);
        switch (authStatus) {
            case 0:
                changeFragment(TAG_AUTH_HOME);
                break;
            case 1:
                changeFragment(TAG_AUTH_STASUS, 1);
                break;
            case 2:
                changeFragment(TAG_AUTH_STASUS, 2);
                break;
                default:
        }
    }

    private void changeFragment(int tag) {
        // Pages reached without an explicit status pass 4, which only the status page receives
        // when it is opened through this overload.
        changeFragment(tag, 4);
    }

    private void changeFragment(int tag, int authStatus) {

        // The close icon is hidden on the intro and status pages and shown on the four steps.
        switch (tag) {
            case TAG_AUTH_HOME:
                close_iv.setVisibility(View.GONE);
                break;
            case TAG_AUTH_ONE:
                close_iv.setVisibility(View.VISIBLE);
                break;
            case TAG_AUTH_TWO:
                close_iv.setVisibility(View.VISIBLE);
                break;
            case TAG_AUTH_THREE:
                close_iv.setVisibility(View.VISIBLE);
                break;
            case TAG_AUTH_FOUR:
                close_iv.setVisibility(View.VISIBLE);
                break;
            case TAG_AUTH_STASUS:
                close_iv.setVisibility(View.GONE);
                break;
        }

        // Fragments are tagged with the layout ID in decimal, so each page is created once and
        // later shown again with its state kept.
        BaseFragment tmpFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag + "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tmpFragment == null) {
            switch (tag) {
                case TAG_AUTH_HOME:
                    tmpFragment = new AuthHomeFragment();
                    break;
                case TAG_AUTH_ONE:
                    tmpFragment = new AuthOneFragment();
                    break;
                case TAG_AUTH_TWO:
                    tmpFragment = new AuthTwoFragment();
                    break;
                case TAG_AUTH_THREE:
                    tmpFragment = new AuthThreeFragment();
                    break;
                case TAG_AUTH_FOUR:
                    tmpFragment = new AuthFourFragment();
                    break;
                case TAG_AUTH_STASUS:
                    tmpFragment = new AuthStatusFragment();
                    // The status page gets its status and reason as arguments only when it is
                    // first created.
                    Bundle bundle = new Bundle();
                    bundle.putInt("authStatus", authStatus);
                    bundle.putString("authReason", authReason);
                    tmpFragment.setArguments(bundle);
                    break;
            }
            // The open transition is applied only when a page is first added.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(R.id.common_container, tmpFragment, "" + tag);
            if (mFragment != null) {
                transaction.hide(mFragment);
            }
            transaction.commitAllowingStateLoss();
        } else {
            // A reused status page keeps its original arguments, so its status is updated through
            // setAuthStatus instead.
            if (tag == TAG_AUTH_STASUS) {
                AuthStatusFragment authStatusFragment = (AuthStatusFragment) tmpFragment;
                authStatusFragment.setAuthStatus(authStatus);
            }
            transaction.show(tmpFragment);
            if (mFragment != null) {
                transaction.hide(mFragment);
            }
            transaction.commitAllowingStateLoss();
        }
        mFragment = tmpFragment;
    }

    /**
     * Held in a static field, so the value outlives any one activity instance until something
     * reassigns it.
     */
    public static MediaInfo mediaInfo = new MediaInfo();

    @Override
    protected void clickEvent(View v) {
        // The back icon steps back like the hardware key, while the close icon leaves the flow
        // from any page.
        switch (v.getId()) {
            case R.id.back_iv:
                onNavigationBtnClicked();
                break;
            case R.id.close_iv:
                finish();
                break;
        }
    }
}
