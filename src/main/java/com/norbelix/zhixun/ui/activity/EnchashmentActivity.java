/*
 * Hosts a wallet flow in which the purse home, the withdrawal form and the withdrawal-complete
 * screen are fragments swapped into one container. Fragments request moves over RxBus as
 * ChangeFragmentTag events, which the activity receives while it is started. A move to the
 * withdrawal form first fetches bank-card info through the presenter. requestResult then either
 * shows the form with that card or opens BankCardActivity to bind one, and a bind coming back
 * through onActivityResult triggers a new fetch. mFragment records the shown fragment so back
 * presses can step from the form to the purse home instead of leaving.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.BankCardInfo;
import com.norbelix.zhixun.entity.MyAccountInfo;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.contract.EnchashmentContract;
import com.norbelix.zhixun.ui.fragment.EnchashmentCompleteFragment;
import com.norbelix.zhixun.ui.fragment.EnchashmentFragment;
import com.norbelix.zhixun.ui.fragment.PurseHomeFragment;
import com.norbelix.zhixun.ui.presenter.EnchashmentPresenter;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class EnchashmentActivity extends BaseActivity implements EnchashmentContract.View {

    protected EnchashmentPresenter mEnchashmentPresenter;
    /**
     * The three tags are layout resource ids reused as fragment keys; changeFragment turns them
     * into strings for the fragment manager's tag lookup.
     */
    public static final int TAG_BLANCE = R.layout.fragment_purse;//钱包余额
    public static final int TAG_ENCHASHMENT = R.layout.fragment_enchashment;//提现
    public static final int TAG_ENCHASHMENT_COMPLETE = R.layout.fragment_enchashment_success;//提现成功
    private BaseFragment mFragment;//当前fragment
    private BankCardInfo mBankCardInfo;//银行卡信息
    /**
     * Set only by onActivityResult after a bind and cleared by a withdrawal event; while it is
     * true, requestResult stores the card info without changing screens.
     */
    private boolean isbindresult = false;//是否绑定银行卡
    private Disposable mSubscribe;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_enchashment, R.string.enchashment, 2);
    }

    @Override
    protected void clickEvent(View v) {

    }

    @Override
    protected void attachView() {
        mEnchashmentPresenter = new EnchashmentPresenter();
        mEnchashmentPresenter.attachView(this);
    }

    @Override
    protected void setUpView() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationBtnClicked();
            }
        });

    }

    @Override
    protected void setUpData() {
        changeFragment(TAG_BLANCE);
    }

    @Override
    public void requestResult(Object result) {
        if (result instanceof BankCardInfo) {
            mBankCardInfo = (BankCardInfo) result;
            if (!isbindresult) {
                // A null card number means no card is bound, so the user is sent to bind one; on
                // return only the result code is checked, not request code 1.
                if (mBankCardInfo.getBankCardNo() != null) {
                    changeFragment(TAG_ENCHASHMENT, mBankCardInfo);
                } else {
                    Intent intent = new Intent(EnchashmentActivity.this, BankCardActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed in onStart and disposed in onStop, so events posted while the activity is
        // stopped are not received, and each restart makes a fresh subscription.
        mSubscribe = RxBus.get().toFlowable(RxbusTag.ChangeFragmentTag.class).subscribe(new Consumer<RxbusTag.ChangeFragmentTag>() {
            @Override
            public void accept(@NonNull RxbusTag.ChangeFragmentTag fragmentTag) throws Exception {
                // Returning to the balance ends the activity instead of swapping the purse
                // fragment back in.
                if (fragmentTag.tag == TAG_BLANCE) {
                    EnchashmentActivity.this.finish();
                } else if (fragmentTag.tag == TAG_ENCHASHMENT) {
                    isbindresult = false;
                    mEnchashmentPresenter.getBankCardInfo(
                            MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/bankcards/" + UserInfoUtils.id + UrlUtils.SECRETKEY),
                            UserInfoUtils.id);

                } else {
                    changeFragment(fragmentTag.tag);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 counts as a completed bind; any other result leaves the current
        // screen as it is.
        if (resultCode == 200) {
            isbindresult = true;
            mEnchashmentPresenter.getBankCardInfo(
                    MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/bankcards/" + UserInfoUtils.id + UrlUtils.SECRETKEY),
                    UserInfoUtils.id);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing a subscription that onStop already disposed has no further effect in RxJava.
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        if (mEnchashmentPresenter != null) {
            mEnchashmentPresenter.detachView();
        }
    }

    @Override
    protected void onNavigationBtnClicked() {
        // Only the withdrawal form steps back inside the activity; the purse home and the complete
        // screen fall through to the base navigation.
        if (mFragment instanceof PurseHomeFragment) {
            super.onNavigationBtnClicked();
        } else if (mFragment instanceof EnchashmentFragment) {
            changeFragment(TAG_BLANCE);
        } else {
            super.onNavigationBtnClicked();
        }

    }

    @Override
    public void onBackPressed() {//手机返回键
        onNavigationBtnClicked();
    }

    private void changeFragment(int tag, Object data) {
        // An existing fragment with this tag is reused; a new one is built only when none is
        // found.
        BaseFragment tmpFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag + "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the complete screen changes the title; other tags keep the title set in
        // setUpContentView.
        if (tag == TAG_ENCHASHMENT_COMPLETE) {
            setUpTitle(R.string.enchashment_apply_complete);
        }
        if (tmpFragment == null) {
            switch (tag) {
                case TAG_BLANCE:
                    tmpFragment = new PurseHomeFragment();
                    break;
                case TAG_ENCHASHMENT:
                    tmpFragment = new EnchashmentFragment();
                    break;
                case TAG_ENCHASHMENT_COMPLETE:
                    tmpFragment = new EnchashmentCompleteFragment();
                    break;
            }
        }
        // data is passed under the key "data" and must match the tag: a MyAccountInfo for the
        // balance and a BankCardInfo for the form, or the cast throws ClassCastException. Data
        // sent with the complete tag is ignored.
        if (data != null) {
            if (tag == TAG_BLANCE) {

                Bundle bundle = new Bundle();
                MyAccountInfo info = (MyAccountInfo) data;
                bundle.putSerializable("data", info);
                tmpFragment.setArguments(bundle);
            }
            if (tag == TAG_ENCHASHMENT) {

                Bundle bundle = new Bundle();
                BankCardInfo info = (BankCardInfo) data;
                bundle.putSerializable("data", info);
                tmpFragment.setArguments(bundle);
            }
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.enchashment_container, tmpFragment, tag + "");
        // commitAllowingStateLoss lets the swap run from RxBus or network callbacks after the
        // state has been saved, at the cost of losing the change if the activity is recreated.
        transaction.commitAllowingStateLoss();
        mFragment = tmpFragment;
    }

    private void changeFragment(int tag) {
        changeFragment(tag, null);
    }

}
