/*
 * Runs the screen that binds a phone number to the signed-in member through a three-step server
 * exchange driven by MorePresenter. Tapping the code button requests an SMS code and starts a
 * countdown. Tapping the bind button first checks the number and code; a successful check leads to
 * bindPhone(), and a successful bind returns the new member id to the caller. mCurrentTag records
 * which request is in flight, so prepare() and complete() know whether to show the loading dialog
 * or re-enable the code button. While the screen is started, an RxBus BindPhoneTag event opens a
 * dialog that lets the user retry the bind, re-enter the number, or leave.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.contract.MoreContract;
import com.norbelix.zhixun.ui.presenter.MorePresenter;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.ui.widget.time.ValidateTimer;
import com.norbelix.zhixun.util.KeyBoardUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.norbelix.zhixun.util.ValidateUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * Acts as the view for MorePresenter, which answers through requestResult(), prepare() and
 * complete().
 */
public class PhoneBindActivity extends BaseActivity implements MoreContract.View {

    /**
     * These three request tags are stored in mCurrentTag and matched against the tag passed to
     * requestResult() and the code passed to complete().
     */
    public static final int GET_VALIDATE = 0X01;
    public static final int BIND_PHONE = 0X02;
    public static final int VALIDATE_PHONE = 0X03;
    private TextView getValidate_btn;
    private EditTextLayout mPhone_et;
    private EditTextLayout mValidate_et;
    private TextView mBindPhone_tv;
    /**
     * Set by the two text watchers; the bind button is enabled only while both fields are
     * non-empty.
     */
    private boolean phoneFilled;
    private boolean validateFilled;
    private MorePresenter mMorePresenter;
    /**
     * Holds the tag of the most recent request, and prepare()/complete() branch on it; 0 means no
     * request has been made yet.
     */
    private int mCurrentTag = 0;
    private MyLoadingDialog mMyLoadingDialog;
    /**
     * Holds the RxBus subscription opened in onStart() so that onStop() can end it.
     */
    private Disposable mDisposable;//用来取消订阅，防止内存泄漏
    /**
     * These two values, together with the typed phone, are returned to the caller in
     * onNavigationBtnClicked(); they keep their defaults unless a BIND_PHONE result arrives.
     */
    private boolean isBind = false;
    private String bindPhone = "";
    private String newMemberId = "";
    /**
     * Result code passed to setResult() whether or not the bind succeeded, so callers must read
     * the "isBind" extra.
     */
    public  static final int BIND_RESULT = 0X022;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_phone_bind,R.string.empty, 0);
    }

    @Override
    protected void attachView() {
        mMorePresenter = new MorePresenter();
        mMorePresenter.attachView(this);
    }

    @Override
    public void requestResult(String[] results) {

    }

    /**
     * Handles each successful presenter response according to the tag of the request that produced
     * it.
     */
    @Override
    public void requestResult(int tag, String result) {
        switch (tag) {
            case GET_VALIDATE: //获取验证码
                // Counts down for 60 seconds, ticking every second, on the code button.
                new ValidateTimer(this, getValidate_btn, 60 * 1000, 1000).start();
                break;
            case VALIDATE_PHONE: //验证手机号
                // A successful number-and-code check triggers the actual bind request.
                bindPhone();
                break;
            case BIND_PHONE:
                newMemberId = result;
                ToastUtils.showShort(this,getString(R.string.tips_bind_success));
                isBind = true;
                // Returns isBind=true and the new member id to the caller, then finishes.
                onNavigationBtnClicked();
                break;
        }
    }

    @Override
    public void prepare() {
        // Only the bind step shows a loading dialog; the code request and the validate step show
        // none.
        if (mCurrentTag == BIND_PHONE) {
            mMyLoadingDialog = new MyLoadingDialog(this);
            mMyLoadingDialog.setLoadingText(R.string.loading_bind_tips);
            mMyLoadingDialog.show();
        }
    }

    @Override
    public void complete(int code) {
        // Re-enables the code button, which clickEvent disabled before sending, but only when the
        // last request was for a code and the code reported is GET_VALIDATE or BIND_PHONE.
        if (mCurrentTag == GET_VALIDATE) {
            switch (code) {
                case  GET_VALIDATE:
                case  BIND_PHONE:
                    getValidate_btn.setBackgroundResource(R.drawable.shape_product_item_investment_bg);
                    getValidate_btn.setEnabled(true);
                    break;
            }
        }

        // Closes the loading dialog opened in prepare() for the bind step, then moves focus and
        // the keyboard back to the phone field if the code equals BIND_PHONE.
        if (mCurrentTag == BIND_PHONE) {
            if (mMyLoadingDialog != null) {
                mMyLoadingDialog.dismiss();
            }
            if (code ==  BIND_PHONE) {
                mPhone_et.setFocusable(true);
                mPhone_et.setFocusableInTouchMode(true);
                mPhone_et.requestFocus();
                KeyBoardUtils.openKeybord(mPhone_et.getmContent_et(), this);
            }
        }
    }

    @Override
    protected void setUpView() {
        getValidate_btn = (TextView) findViewById(R.id.btn_getvalidate);
        mPhone_et = (EditTextLayout) findViewById(R.id.et_phonenum);
        mValidate_et = (EditTextLayout) findViewById(R.id.et_validate);
        mBindPhone_tv = (TextView) findViewById(R.id.tv_bind_phone);
        mBindPhone_tv.setOnClickListener(this);
        getValidate_btn.setOnClickListener(this);

        // Each watcher updates its own flag, then re-derives the bind button state from both
        // flags, so typing order does not matter.
        mPhone_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    phoneFilled = true;
                }else {
                    phoneFilled = false;
                }
                if (phoneFilled && validateFilled) {
                    mBindPhone_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mBindPhone_tv.setEnabled(true);
                }else {
                    mBindPhone_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mBindPhone_tv.setEnabled(false);
                }
            }
        });

        mValidate_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    validateFilled = true;
                }else {
                    validateFilled = false;
                }
                if (phoneFilled && validateFilled) {
                    mBindPhone_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mBindPhone_tv.setEnabled(true);
                }else {
                    mBindPhone_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mBindPhone_tv.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes on each onStart() and disposes in onStop(), so dialogs only open while the
        // screen is visible.
        mDisposable  = RxBus.get().toFlowable(RxbusTag.BindPhoneTag.class)
                .subscribe(new Consumer<RxbusTag.BindPhoneTag>() {
                    @Override
                    public void accept(@NonNull RxbusTag.BindPhoneTag bindPhoneTag) throws Exception {
                        // A tag of 1 offers to continue the bind with the same number; any other
                        // tag offers only to change the number or close this screen.
                        if (bindPhoneTag.tag == 1) {
                            new MyAlertDialog.Builder(PhoneBindActivity.this).create()
                                    .setMessage(getString(R.string.if_phonebind_continue))
                                    .setLeftText(getString(R.string.replace_phone))
                                    .setRightText(getString(R.string.go_on))
                                    .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                        @Override
                                        public void cancel(View v) {
                                            // Makes the phone field focusable again and opens the
                                            // keyboard so the user can type another number.
                                            mPhone_et.setFocusable(true);
                                            mPhone_et.setFocusableInTouchMode(true);
                                            mPhone_et.requestFocus();
                                            KeyBoardUtils.openKeybord(mPhone_et.getmContent_et(), PhoneBindActivity.this);
                                        }

                                        @Override
                                        public void sure(View v) {
                                           // Repeats the bind request with the current number and
                                           // code without checking them again.
                                           bindPhone();
                                        }
                                    }).show();
                        }else {
                            new MyAlertDialog.Builder(PhoneBindActivity.this).create()
                                    .setMessage("该手机号已认证为媒体号")
                                    .setLeftText(getString(R.string.replace_phone))
                                    .setRightText("去登录")
                                    .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                        @Override
                                        public void cancel(View v) {
                                            mPhone_et.setFocusable(true);
                                            mPhone_et.setFocusableInTouchMode(true);
                                            mPhone_et.requestFocus();
                                            KeyBoardUtils.openKeybord(mPhone_et.getmContent_et(), PhoneBindActivity.this);
                                        }

                                        @Override
                                        public void sure(View v) {
                                            finish();
                                        }
                                    }).show();
                        }

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers onStop() running without a subscription having been stored.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar button both return the same result bundle.
        onNavigationBtnClicked();
    }

    @Override
    protected void onNavigationBtnClicked() {
        Intent intent = new Intent();
        intent.putExtra("isBind",isBind);
        // The typed number is returned even when isBind is false.
        intent.putExtra("phone",mPhone_et.getText());
        intent.putExtra("newMemberId",newMemberId);
        setResult(BIND_RESULT,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMorePresenter != null) {
            mMorePresenter.detachView();
        }
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_getvalidate:
                // Rejects a malformed number before the button is disabled, so the button stays
                // usable.
                if (!ValidateUtils.checkPhone(mPhone_et.getmContent_et())) {
                    ToastUtils.showShort(this, getString(R.string.tips_phone_validate));
                    return;
                }
                mCurrentTag = GET_VALIDATE;
                //将发送验证码按钮设置为不可用
                getValidate_btn.setBackgroundResource(R.drawable.shape_timer_press_btn_bg);
                getValidate_btn.setEnabled(false);

                // The first argument is an MD5 signature of the request path plus the trimmed
                // phone plus UrlUtils.SECRETKEY; the phone is also passed on its own.
                mMorePresenter.getValidate(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/authcodes/" + mPhone_et.getText().toString().trim() + UrlUtils.SECRETKEY),
                        mPhone_et.getText().toString().trim());
                break;

            case R.id.tv_bind_phone:
                // Checks the number and code together; the bind itself only follows in
                // requestResult() after this succeeds.
                mCurrentTag = VALIDATE_PHONE;
                mMorePresenter.validatePhoneBind(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/mobiles/" + mPhone_et.getText().toString().trim() +
                                "/" + mValidate_et.getText().toString().trim() + UrlUtils.SECRETKEY),
                        mPhone_et.getText().toString().trim(),
                        mValidate_et.getText().toString().trim());
                break;
        }
    }


    /**
     * Sends the bind request with a body holding the phone and UserInfoUtils.id, and sets
     * mCurrentTag first so that prepare() shows the loading dialog.
     */
    private void bindPhone () {
        //表示绑定手机号
        mCurrentTag = BIND_PHONE;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("bindMobile", mPhone_et.getText().toString().trim());
        paramsMap.put("memberId", UserInfoUtils.id);
        String strEntity = RequestUtils.getRequestParams(paramsMap);

        // The signature covers the path, the code, the serialized body, the secret key and
        // RequestUtils.getTime(), so it changes on every call even for identical input.
        mMorePresenter.bindPhoneNum(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/mobiles/" + mValidate_et.getText().toString().trim() +
                        strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                RequestUtils.getRequestBody(strEntity),
                mValidate_et.getText().toString().trim());
    }
}
