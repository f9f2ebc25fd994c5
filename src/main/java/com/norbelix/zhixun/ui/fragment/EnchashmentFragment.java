/*
 * Withdrawal form that shows the chosen bank card from the "data" argument and the available
 * balance from PurseHomeFragment.blance, checks the typed amount as it changes, and submits a
 * withdrawal through EnchashmentPresenter. The presenter drives the loading dialog through prepare
 * and complete and passes its result to requestResult. requestResult posts a ChangeFragmentTag on
 * RxBus for the success layout when that result is non-null. bankId and bankNo are captured in
 * setUpData and read again when the apply button is clicked.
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
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.contract.EnchashmentContract;
import com.norbelix.zhixun.ui.presenter.EnchashmentPresenter;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.HashMap;

public class EnchashmentFragment extends BaseFragment implements EnchashmentContract.View {

    private TextView mEnchashmentNow_tv;
    private TextView mBankName_tv;
    private TextView mBankNo_tv;
    protected EnchashmentPresenter mEnchashmentPresenter;
    private MyLoadingDialog mMyLoadingDialog;
    private EditTextLayout enchash_money_et;
    private TextView mEnchashment_tv;
    /**
     * Both stay null if no arguments were passed.
     */
    private String bankId;
    private String bankNo;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_enchashment;
    }

    @Override
    public void attachView() {
        mEnchashmentPresenter = new EnchashmentPresenter();
        mEnchashmentPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object response) {

        // Any non-null response counts as success, and a null one leaves the form on screen.
        if (response != null)
            RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_enchashment_success));
    }

    @Override
    public void prepare() {
        // A new dialog is built for each request, and complete dismisses the most recent one.
        mMyLoadingDialog = new MyLoadingDialog(activity);
        mMyLoadingDialog.setLoadingText(R.string.loading_enchashment_tips);
        mMyLoadingDialog.show();
    }

    @Override
    public void complete(int statues) {
        mMyLoadingDialog.dismiss();
    }

    @Override
    public void setUpView(View view) {
        mEnchashmentNow_tv = (TextView) view.findViewById(R.id.tv_tixian_apply);
        mBankName_tv = (TextView) view.findViewById(R.id.tv_bank_name);
        mBankNo_tv = (TextView) view.findViewById(R.id.tv_bank_no);
        enchash_money_et = (EditTextLayout) view.findViewById(R.id.et_enchash_money);
        mEnchashment_tv = (TextView) view.findViewById(R.id.tv_enchash_money);
        mEnchashmentNow_tv.setOnClickListener(this);
        enchash_money_et.getmContent_et().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is cleared so that the float parses below never see it.
                if (".".equalsIgnoreCase(s.toString())) {
                    enchash_money_et.getmContent_et().setText("");
                } else if (!TextUtils.isEmpty(s.toString()) && Float.parseFloat(s.toString()) > 10) {
                    mEnchashmentNow_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mEnchashmentNow_tv.setEnabled(true);
                    // An amount above the balance shown in mEnchashment_tv is replaced by that
                    // balance, and the cursor moves to the end of the new text.
                    if (Float.parseFloat(s.toString()) > Float.parseFloat(mEnchashment_tv.getText().toString())) {
                        enchash_money_et.setText(mEnchashment_tv.getText().toString());
                        enchash_money_et.getmContent_et().setSelection(enchash_money_et.getText().length());
                    }
                    // NumberUtils.allowInput2String receives the live Editable, so it can change
                    // the text in place.
                    NumberUtils.allowInput2String(s);
                } else {
                    mEnchashmentNow_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_end);
                    mEnchashmentNow_tv.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void setUpData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            BankCardInfo bankCardInfo = (BankCardInfo) bundle.getSerializable("data");
            mBankName_tv.setText(bankCardInfo.getBankName());
            mBankNo_tv.setText(NumberUtils.bankCardString(bankCardInfo.getBankCardNo()));
            bankId = bankCardInfo.getBankId();
            bankNo = bankCardInfo.getBankCardNo();
        }
        // Runs after the bundle handling, so the balance is shown even when no card was passed.
        mEnchashment_tv.setText(PurseHomeFragment.blance);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEnchashmentPresenter != null) {
            mEnchashmentPresenter.detachView();
        }
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_tixian_apply:
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("ownId", UserInfoUtils.id);
                paramsMap.put("orderType", "3");
                // The amount is sent in hundredths and truncated by the int cast, so "25.5"
                // becomes 2550.
                paramsMap.put("withdrawAmount", "" + ((int) (Float.parseFloat(enchash_money_et.getText().toString().trim()) * 100)));
                paramsMap.put("bankId", bankId);
                paramsMap.put("bankCardNo", bankNo);
                // The same serialized string feeds both the signature and the request body, so
                // both must be built from this one value.
                String strEntity = RequestUtils.getRequestParams(paramsMap);
                // The signature is an MD5 over the path with the withdraw method, the serialized
                // params, UrlUtils.SECRETKEY and RequestUtils.getTime().
                mEnchashmentPresenter.applyEnchashment(MD5Utils.getMD5Str32("/zhixun-app/rest/api/account/ordersmethod=withdraw" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                break;
        }
    }

}
