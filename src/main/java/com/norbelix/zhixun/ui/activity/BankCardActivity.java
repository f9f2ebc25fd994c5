/*
 * Hosts the bank-card flow, one fragment at a time, in bankcard_container. After the presenter
 * loads the member's card info it shows the no-card or has-card screen, then moves between the
 * input, bank-choice, unbind and completion screens. Fragments ask for a switch by posting
 * RxbusTag.ChangeFragmentTag with a layout id, which this activity receives between onStart and
 * onStop. Layout ids double as fragment tags, so returning to a screen reuses a fragment the
 * manager still holds. The back key and the back icon both go through onNavigationBtnClicked,
 * which steps one screen back.
 */
package com.norbelix.zhixun.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.BankCardInfo;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.contract.BankCardContract;
import com.norbelix.zhixun.ui.fragment.BankCardBindCompleteFragment;
import com.norbelix.zhixun.ui.fragment.BankCardBindOneFragment;
import com.norbelix.zhixun.ui.fragment.BankCardBindTwoFragment;
import com.norbelix.zhixun.ui.fragment.BankCardUnbindFragment;
import com.norbelix.zhixun.ui.fragment.BankNoCardFragment;
import com.norbelix.zhixun.ui.fragment.BankYesCardFragment;
import com.norbelix.zhixun.ui.presenter.BankCardPresenter;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.ui.widget.loading.LoadingLayout;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BankCardActivity extends BaseActivity implements BankCardContract.View {
    /**
     * The fragment last shown by changeFragment; onNavigationBtnClicked picks the previous screen
     * from its type.
     */
    private BaseFragment mFragment;
    private BankCardPresenter mBankCardPresenter;
    private BankCardInfo mBankCardInfo;
    private TextView mUnBind_tv;
    private Disposable mSubscribe;
    private LoadingLayout mLoadingLayout;
    public static final int BIND_CARD = 1;
    //已绑定银行卡标记
    public static final int TAG_YES_CARD = R.layout.fragment_bankyescard;
    //未绑定银行卡标记
    public static final int TAG_NO_CARD = R.layout.fragment_banknocard;
    //绑定银行卡输入信息标记
    public static final int TAG_BIND_ONE = R.layout.fragment_bankcard_one;
    //绑定银行卡选择银行标记
    public static final int TAG_BIND_TWO = R.layout.fragment_bankcard_two;
    //绑定银行卡成功标记
    public static final int TAG_BIND_COMPLETE = R.layout.fragment_bankcard_complete;
    //解绑银行卡标记
    public static final int TAG_UNBIND = R.layout.fragment_bankcard_unbind;
    //解绑银行卡成功标记
    public static final int TAG_UNBIND_COMPLETE = R.layout.fragment_bankcard_unbind;
    //保存姓名和身份证号
    public static String name, idcard;
    /**
     * Result code set just before finishing after a successful bind, so the starting activity can
     * tell that the bind went through.
     */
    public static final int BIND_CARD_SUCCESS = 200;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_bankcard, R.string.bank_card, 2);
    }

    @Override
    protected void attachView() {
        mBankCardPresenter = new BankCardPresenter();
        mBankCardPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result) {
        // A card info with no card number means no card is bound, so the no-card screen is shown.
        // Otherwise the info is passed along so the has-card fragment receives it as arguments.
        mBankCardInfo = (BankCardInfo) result;
        if (mBankCardInfo.getBankCardNo() == null) {
            changeFragment(R.layout.fragment_banknocard);
        } else {
            changeFragment(R.layout.fragment_bankyescard, result);
        }

    }

    @Override
    public void prepare() {
        // RxPrepareConsumer calls prepare() when a request starts with a network connection, and
        // this sets loading status 4.
        mLoadingLayout.setStatus(4);
    }

    @Override
    public void complete(int tag) {
        // Tag 1, which RxPrepareConsumer sends when there is no network, sets status 3. Tags 2 and
        // 3 set statuses 2 and 0, and any other tag leaves the layout unchanged.
        switch (tag) {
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
    protected void setUpView() {
        mUnBind_tv = (TextView) findViewById(R.id.unbind_tv);
        mUnBind_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding goes ahead only after the user confirms. The sure button switches to
                // the unbind screen with the loaded card info, which that fragment gets as its
                // arguments.
                MyAlertDialog.Builder myAlertDialog = new MyAlertDialog.Builder(BankCardActivity.this).create()
                        .setMessage(getString(R.string.if_unbind_bank_card))
                        .setLeftText(getString(R.string.cancel))
                        .setRightText(getString(R.string.sure))
                        .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                            @Override
                            public void cancel(View view) {
                            }

                            @Override
                            public void sure(View view) {
                                changeFragment(BankCardActivity.TAG_UNBIND, mBankCardInfo);
                            }
                        });
                myAlertDialog.show();

            }
        });
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationBtnClicked();
            }
        });
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loadinglayout_bankbind);
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            // Reloading repeats the card-info request through setUpData.
            @Override
            public void onReload(View v) {
                setUpData();
            }
        });
    }

    @Override
    protected void setUpData() {
        // The signature is the MD5 of the bank-card path with the member id, followed by the
        // secret key; unlike the device-token request, no time value is included.
        mBankCardPresenter.getBankCardInfo(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/bankcards/" + UserInfoUtils.id + UrlUtils.SECRETKEY), UserInfoUtils.id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing here and disposing in onStop means fragment-switch events are handled only
        // while the activity is started.
        mSubscribe = RxBus.get().toFlowable(RxbusTag.ChangeFragmentTag.class).subscribe(new Consumer<RxbusTag.ChangeFragmentTag>() {
            @Override
            public void accept(@NonNull RxbusTag.ChangeFragmentTag bankCardTag) throws Exception {
                // The two completion tags end the flow by finishing the activity.
                // TAG_UNBIND_COMPLETE has the same value as TAG_UNBIND, so an event carrying
                // either value takes this branch. Any other tag just switches fragments, without
                // card data.
                if (bankCardTag.tag == TAG_BIND_COMPLETE || bankCardTag.tag == TAG_UNBIND_COMPLETE) {
                    //绑定成功返回值
                    if (bankCardTag.tag == TAG_BIND_COMPLETE) {
                        setResult(BIND_CARD_SUCCESS);
                    }
                    finish();
                } else {

                    changeFragment(bankCardTag.tag);
                }

            }
        });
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
        if (mBankCardPresenter != null) {
            // The presenter is detached from this view once the activity is destroyed.
            mBankCardPresenter.detachView();
        }
    }

    @Override
    protected void onNavigationBtnClicked() {
        // From the no-card or has-card screen, back leaves the activity. From later screens it
        // goes one step back: input to no-card (clearing the saved name and id number), bank
        // choice to input, and unbind to has-card with the loaded info. Any other fragment,
        // including the completion screen or none yet, also uses the default handling.
        if (mFragment instanceof BankNoCardFragment || mFragment instanceof BankYesCardFragment) {
            super.onNavigationBtnClicked();
        } else {
            if (mFragment instanceof BankCardBindOneFragment) {
                name = "";
                idcard = "";
                changeFragment(TAG_NO_CARD);
            } else if (mFragment instanceof BankCardBindTwoFragment) {
                changeFragment(TAG_BIND_ONE);
            } else if (mFragment instanceof BankCardUnbindFragment) {
                changeFragment(TAG_YES_CARD, mBankCardInfo);
                mUnBind_tv.setVisibility(View.VISIBLE);
            } else {
                super.onNavigationBtnClicked();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same per-screen path as the back icon instead of leaving
        // the activity directly.
        onNavigationBtnClicked();
    }

    @Override
    protected void clickEvent(View v) {

    }

    /**
     * Switching without data means the has-card and unbind screens get no new arguments.
     */
    private void changeFragment(int tag) {
        changeFragment(tag, null);
    }

    private void changeFragment(int tag, Object data) {
        // The layout id as a string is the fragment tag, so an existing fragment for the screen is
        // reused rather than recreated. For example, R.layout.fragment_banknocard looks up the
        // fragment that was added under that same string.
        BaseFragment tmpFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag + "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The unbind button is visible only on the has-card screen.
        if (tag == TAG_YES_CARD) {
            mUnBind_tv.setVisibility(View.VISIBLE);
        } else {
            mUnBind_tv.setVisibility(View.GONE);
        }

        if (tmpFragment == null) {
            switch (tag) {
                case TAG_BIND_COMPLETE:
                    tmpFragment = new BankCardBindCompleteFragment();
                    break;
                case TAG_BIND_ONE:
                    tmpFragment = new BankCardBindOneFragment();
                    break;
                case TAG_BIND_TWO:
                    tmpFragment = new BankCardBindTwoFragment();
                    break;
                case TAG_UNBIND:
                    tmpFragment = new BankCardUnbindFragment();
                    break;
                case TAG_NO_CARD:
                    tmpFragment = new BankNoCardFragment();
                    break;
                case TAG_YES_CARD:
                    tmpFragment = new BankYesCardFragment();
                    break;
                default:
                    break;
            }
        }

        // Only the has-card and unbind screens take card info, which is stored as a Serializable
        // under the key "data".
        if (data != null && (tag == TAG_YES_CARD || tag == TAG_UNBIND)) {//已绑定或解绑页面需要银行卡信息
            Bundle bundle = new Bundle();
            BankCardInfo info = (BankCardInfo) data;
            bundle.putSerializable("data", info);
            tmpFragment.setArguments(bundle);
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.bankcard_container, tmpFragment, tag + "");
        // commitAllowingStateLoss lets the switch happen even after the activity's state has been
        // saved, for example from a bus event, at the cost of the change being lost if that state
        // is restored.
        transaction.commitAllowingStateLoss();
        mFragment = tmpFragment;
    }
}
