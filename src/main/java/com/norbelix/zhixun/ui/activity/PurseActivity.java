/*
 * Hosts the cash-purse screens in a single container and starts on the purse home fragment. The
 * loading layout stays in its initial state for one second and then switches to state 0.
 * changeFragment reuses a fragment already found under its tag, otherwise creates one, and
 * replaces the container content with it.
 */
package com.norbelix.zhixun.ui.activity;

import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.ui.fragment.EnchashmentFragment;
import com.norbelix.zhixun.ui.fragment.PurseHomeFragment;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;

/*
 * 现金包
 */
public class PurseActivity extends BaseActivity {

    /**
     * These layout ids double as fragment tags (as strings) in changeFragment, so each tag maps to
     * exactly one fragment class.
     */
    public static final int TAG_ENCHASHMENT = R.layout.fragment_enchashment; //提现
    public static final int TAG_PURSE = R.layout.fragment_purse;  //现金包主页

    //全局布局
    private LoadingLayout mLoadingLayout;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_container_common, R.string.purse, 0);
    }

    @Override
    protected void attachView() {

    }

    @Override
    protected void setUpView() {
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loadinglayout_common);
        mLoadingLayout.setStatus(4);
    }

    @Override
    protected void setUpData() {
        changeFragment(TAG_PURSE);
        // Fixed one-second delay unrelated to any data load. The loading state changes regardless
        // of whether the fragment has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingLayout.setStatus(0);
            }
        }, 1000);
    }

    //切换碎片
    private void changeFragment(int tag) {
        changeFragment(tag, null);
    }

    private void changeFragment(int tag, Object data) {
        // Looking the fragment up by tag first means an existing instance is reused instead of a
        // second one being created.
        BaseFragment tmpFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("" + tag);//根据tag拿到要显示的fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tmpFragment == null) {//如果还没有这个fragment就new一个
            switch (tag) {
                case TAG_ENCHASHMENT:
                    tmpFragment = new EnchashmentFragment();
                    break;
                case TAG_PURSE:
                    tmpFragment = new PurseHomeFragment();
                    break;
            }
        }
        //切换动画
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Uses the same tag string, so a later lookup for this tag finds this instance.
        transaction.replace(R.id.common_container, tmpFragment, "" + tag);
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void clickEvent(View v) {
    }
}
