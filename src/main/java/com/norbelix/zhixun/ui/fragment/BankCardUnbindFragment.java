/*
 * Lets the user remove the bound card, shown from the BankCardInfo passed in the arguments under
 * "data", after requesting a verification code to the card's stored phone. Both the code request
 * and the unbind request go through BankCardPresenter, and isGetValidate tells prepare and
 * complete which one is running, so the loading dialog appears only around the unbind. A
 * successful unbind clears the holder name and ID number kept statically on BankCardActivity and
 * closes the activity.
 */
package com.norbelix.zhixun.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.BankCardInfo;
import com.norbelix.zhixun.ui.activity.BankCardActivity;
import com.norbelix.zhixun.ui.contract.BankCardContract;
import com.norbelix.zhixun.ui.presenter.BankCardPresenter;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.ui.widget.time.ValidateTimer;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.HashMap;

/**
 * 解绑银行卡
 */
public class BankCardUnbindFragment extends BaseFragment implements BankCardContract.View {

    private BankCardPresenter mBankCardPresenter;
    private TextView mBankNo_tv, mName_tv, mIdCard_tv, mPhone_et;
    private EditTextLayout mValidate_et;
    private TextView mGetValidate_btn, mUnBind_tv;
    /**
     * Raw phone and card numbers from the arguments; the screen shows formatted versions, while
     * the requests use these.
     */
    private String bankPhoneNum = "", bankCardNo;
    private boolean hasValidateCode;
    private MyLoadingDialog mMyLoadingDialog;

    /**
     * True while the latest request is a code request; tapping unbind sets it false.
     */
    private boolean isGetValidate = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bankcard_unbind;
    }

    @Override
    public void attachView() {
        mBankCardPresenter = new BankCardPresenter();
        mBankCardPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result) {
        // A string containing validate starts the 60-second countdown on the code button; any
        // other answer is treated as a successful unbind.
        if (result.toString().contains("validate")) {//验证码
            new ValidateTimer(activity, mGetValidate_btn, 60 * 1000, 1000).start();
        } else {
            ToastUtils.showShort(activity, getString(R.string.unbind_success));

            // These fields are static, so they would outlive this activity unless cleared here.
            BankCardActivity.idcard = "";
            BankCardActivity.name = "";
            activity.finish();
        }
    }

    @Override
    public void prepare() {
        // A new dialog is created for each unbind request; complete dismisses the one stored last.
        if (!isGetValidate) {
            mMyLoadingDialog = new MyLoadingDialog(activity);
            //解除银行卡加载
            mMyLoadingDialog.setLoadingText(R.string.loading_unbind_tips);
            mMyLoadingDialog.show();
        }
    }

    @Override
    public void complete(int tag) {
        if (isGetValidate) {
            // Tags 1 and 2 re-enable the code button; tag 3 leaves it disabled.
            switch (tag) {
                case 1:
                case 2:
                    mGetValidate_btn.setBackgroundResource(R.drawable.shape_product_item_investment_bg);
                    mGetValidate_btn.setEnabled(true);
                    break;

                case 3:
                    break;
            }
        } else {
            // Relies on prepare having created the dialog for the same unbind request.
            mMyLoadingDialog.dismiss();
        }
    }

    @Override
    public void setUpView(View view) {
        mBankNo_tv = (TextView) view.findViewById(R.id.tv_bank_no);
        mName_tv = (TextView) view.findViewById(R.id.tv_name);
        mIdCard_tv = (TextView) view.findViewById(R.id.tv_idcardnum);
        mPhone_et = (TextView) view.findViewById(R.id.et_phonenum);
        mGetValidate_btn = (TextView) view.findViewById(R.id.btn_getvalidate);
        mValidate_et = (EditTextLayout) view.findViewById(R.id.et_validate);
        mUnBind_tv = (TextView) view.findViewById(R.id.tv_unbind_now);

        mGetValidate_btn.setOnClickListener(this);
        mUnBind_tv.setOnClickListener(this);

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
                    hasValidateCode = true;
                } else {
                    hasValidateCode = false;
                }

                // The unbind button is enabled only while the code field has text.
                if (hasValidateCode) {
                    mUnBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mUnBind_tv.setEnabled(true);
                } else {
                    mUnBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mUnBind_tv.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void setUpData() {
        Bundle arguments = getArguments();
        // Without arguments nothing is filled in and bankCardNo stays null.
        if (arguments != null) {
            BankCardInfo bankInfo = (BankCardInfo) arguments.getSerializable("data");
            mBankNo_tv.setText(NumberUtils.bankCardString(bankInfo.getBankCardNo()));
            mName_tv.setText(NumberUtils.nameString(bankInfo.getAccountName()));
            mIdCard_tv.setText(NumberUtils.idCardString(bankInfo.getAccountCardno()));
            bankCardNo = bankInfo.getBankCardNo();
            bankPhoneNum = bankInfo.getAccountMobile();
            mPhone_et.setText(NumberUtils.phoneString(bankPhoneNum));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBankCardPresenter != null) {
            mBankCardPresenter.detachView();
        }
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_getvalidate:
                // The code goes to the stored bank phone, not to typed input; the button stays
                // disabled until complete or the countdown releases it.
                isGetValidate = true;

                mGetValidate_btn.setBackgroundResource(R.drawable.shape_timer_press_btn_bg);
                mGetValidate_btn.setEnabled(false);

                String sign = "/zhixun-app/rest/api/member/authcodes/" + bankPhoneNum + UrlUtils.SECRETKEY;

                mBankCardPresenter.getValidate(MD5Utils.getMD5Str32(sign),
                        bankPhoneNum);
                break;

            case R.id.tv_unbind_now:
                if (TextUtils.isEmpty(mValidate_et.getText().toString().trim())) {
                    ToastUtils.showShort(activity, getString(R.string.tips_alidate_code));
                } else {
                    isGetValidate = false;

                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("accountMobile", bankPhoneNum);
                    paramsMap.put("ownerId", UserInfoUtils.id);
                    paramsMap.put("bankCardNo", bankCardNo);
                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                    // The signature is the MD5 of path, code, entity, key and time, the same order
                    // the bind request uses.
                    String unbinds = "/zhixun-app/rest/api/account/bankcards/" + mValidate_et.getText() + strEntity
                            + UrlUtils.SECRETKEY + RequestUtils.getTime();
                    mBankCardPresenter.unbindBankCard(MD5Utils.getMD5Str32(unbinds),
                            RequestUtils.getRequestBody(strEntity), mValidate_et.getText());
                }
                break;
            default:
                break;
        }

    }

}
