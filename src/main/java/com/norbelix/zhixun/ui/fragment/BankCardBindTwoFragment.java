/*
 * Second step of binding a bank card: the user picks a bank from a fetched list, enters the card
 * number and phone, requests a verification code and taps bind. Taps reach BankCardPresenter
 * through clickEvent, and every answer comes back to requestResult, which tells a code reply, a
 * card check, a bank list and a bind result apart by content and type. A bind takes two requests:
 * a card check signed from name, bankId and card number, then the real bind, signed with the code
 * and built from the values validate() stored. The flags isGetValidate and isBindBank tell prepare
 * and complete which request is running. Success posts an RxBus event that switches to the
 * completion layout.
 */
package com.norbelix.zhixun.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.BankOpenInfo;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.BankCardActivity;
import com.norbelix.zhixun.ui.contract.BankCardContract;
import com.norbelix.zhixun.ui.presenter.BankCardPresenter;
import com.norbelix.zhixun.ui.widget.ChooseBankDialog;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.ui.widget.time.ValidateTimer;
import com.norbelix.zhixun.util.LogUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.norbelix.zhixun.util.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 绑定银行卡二级页面
 */
public class BankCardBindTwoFragment extends BaseFragment implements BankCardContract.View {

    /**
     * Created and attached in attachView; every request goes through it, and its answers come back
     * through requestResult, prepare and complete.
     */
    private BankCardPresenter mBankCardPresenter;

    private TextView mBind_tv;
    private TextView mChoosebank_tv;
    private TextView getValidate_btn, name_tv;
    private EditTextLayout mBankcardnum_et, mPhonenum_et, mValidate_et;
    /**
     * Inputs to the bind button's enable rule; the text watchers and the bank dialog recompute
     * them, and the button is enabled only when all four are true.
     */
    private boolean hasEditText, hasBankChosen, hasBankCardNum, hasValidateCode;

    /**
     * Set by validate() when bind is tapped, except bankId, which the bank dialog sets; the
     * matchBank branch of requestResult reuses them for the second request.
     */
    private String phoneNo, bankNo, validateCode, bankId;
    private ChooseBankDialog mChooseBankDialog;
    private MyLoadingDialog mMyLoadingDialog;
    /**
     * Bank names in the same order as the BankOpenInfo list, so one index from the dialog selects
     * both the shown name and the bankId.
     */
    private ArrayList<String> list;

    /**
     * Mark which request is in flight so prepare and complete react to the right one; clickEvent
     * sets them before each request, and tapping the bank field clears both.
     */
    private boolean isGetValidate = false, isBindBank = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bankcard_two;
    }

    @Override
    public void attachView() {
        mBankCardPresenter = new BankCardPresenter();
        mBankCardPresenter.attachView(this);
    }

    /**
     * Routes every presenter answer: the string contents are tested first, then the List type, and
     * any other answer counts as a finished bind.
     */
    @Override
    public void requestResult(Object result) {
        // A string containing validate means the code was sent; the button stays disabled while
        // ValidateTimer counts down 60 seconds in 1-second ticks.
        if (result.toString().contains("validate")) {//验证码
            //倒计时验证码
            new ValidateTimer(activity, getValidate_btn, 60 * 1000, 1000).start();
        } else if (result.toString().contains("matchBank")) { //银行卡信息验证完成,执行绑定操作
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("ownerId", UserInfoUtils.id);
            paramsMap.put("accountName", BankCardActivity.name);
            paramsMap.put("accountCardno", BankCardActivity.idcard);
            paramsMap.put("accountMobile", phoneNo);
            paramsMap.put("bankId", bankId);
            paramsMap.put("bankCardNo", bankNo);
            String strEntity = RequestUtils.getRequestParams(paramsMap);

            // The signature is the MD5 of path, code, entity, key and time, in that order; the
            // code also travels as its own argument.
            String sign = "/zhixun-app/rest/api/account/bankcards/" + validateCode + strEntity
                    + UrlUtils.SECRETKEY + RequestUtils.getTime();

            mBankCardPresenter.bindBankCard(MD5Utils.getMD5Str32(sign), RequestUtils.getRequestBody(strEntity), validateCode);
        } else if (result instanceof List) {
            final ArrayList<BankOpenInfo> banks = (ArrayList<BankOpenInfo>) result;
            try {
                //选择开户行弹窗
                mChooseBankDialog = new ChooseBankDialog(activity, new ChooseBankDialog.IChooseBankDialog() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void sure(int data) {
                        // The index is used on list and banks alike, which holds because list is
                        // filled from banks in the same order below.
                        mChoosebank_tv.setText(list.get(data));
                        // If the picked name equals the placeholder text, the bank counts as not
                        // chosen.
                        if (!mChoosebank_tv.getText().toString()
                                .equals(getString(R.string.tips_choose_open_bank))) {
                            hasBankChosen = true;
                        } else {
                            hasBankChosen = false;
                        }
                        // Same enable rule as the text watchers; hasEditText keeps the value left
                        // by whichever watcher fired last.
                        if (hasEditText && hasBankChosen && hasBankCardNum && hasValidateCode) {
                            mBind_tv.setEnabled(true);
                            mBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                        } else {
                            mBind_tv.setEnabled(false);
                            mBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                        }
                        bankId = banks.get(data).getBankId();

                        LogUtils.e("bankId:" + bankId);
                    }
                });
                // list is assigned after the dialog is created but before show, so it is set by
                // the time sure can run.
                list = new ArrayList<>();
                for (BankOpenInfo bankopen : banks) {
                    list.add(bankopen.getBankName());
                }
                mChooseBankDialog.setData(list);
                mChooseBankDialog.show();

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        } else {
            ToastUtils.showShort(activity, getString(R.string.bind_success));
            RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_bankcard_complete));
        }
    }

    /**
     * Runs before a request; only the bind path shows the loading dialog, which is created on
     * first use and reused afterwards.
     */
    @Override
    public void prepare() {
        if (isBindBank) {
            if (mMyLoadingDialog == null) {
                mMyLoadingDialog = new MyLoadingDialog(activity);
            }
            //绑定银行卡加载
            mMyLoadingDialog.setLoadingText(R.string.loading_bind_tips);
            mMyLoadingDialog.show();
        }
    }

    @Override
    public void complete(int tag) {
        // After a code request, tags 1 and 2 re-enable the code button, and tag 3 leaves it
        // disabled.
        if (isGetValidate) {
            switch (tag) {
                case 1:
                case 2:
                    getValidate_btn.setBackgroundResource(R.drawable.shape_product_item_investment_bg);
                    getValidate_btn.setEnabled(true);
                    break;

                case 3:
                    break;
            }
        }

        // For bind requests the loading dialog is closed unless the tag is 3, in which case it
        // stays on screen.
        if (isBindBank && tag != 3 && mMyLoadingDialog != null) {
            mMyLoadingDialog.dismiss();
        }

    }

    /**
     * Binds the views, registers this fragment as click listener, and attaches one watcher to each
     * input.
     */
    @Override
    public void setUpView(View view) {
        mBind_tv = (TextView) view.findViewById(R.id.tv_bind_compele);
        mChoosebank_tv = (TextView) view.findViewById(R.id.tv_choose_bank);
        getValidate_btn = (TextView) view.findViewById(R.id.btn_getvalidate);
        name_tv = (TextView) view.findViewById(R.id.tv_name);

        mBankcardnum_et = (EditTextLayout) view.findViewById(R.id.et_bankcardnum);
        mPhonenum_et = (EditTextLayout) view.findViewById(R.id.et_phonenum);
        mValidate_et = (EditTextLayout) view.findViewById(R.id.et_validate);

        mBind_tv.setOnClickListener(this);
        mChoosebank_tv.setOnClickListener(this);
        getValidate_btn.setOnClickListener(this);
        
        // The three watchers share one body: after any edit each recomputes all four flags,
        // reading the card and code fields directly and the bank field by comparing it with the
        // placeholder.
        mBankcardnum_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // hasEditText reflects only the field this watcher is attached to; here it repeats
                // hasBankCardNum.
                if (!TextUtils.isEmpty(s.toString())) {
                    hasEditText = true;
                } else {
                    hasEditText = false;
                }
                if (!mChoosebank_tv.getText().toString()
                        .equals(getString(R.string.tips_choose_open_bank))) {
                    hasBankChosen = true;
                } else {
                    hasBankChosen = false;
                }

                if (!TextUtils.isEmpty(mBankcardnum_et.getText().toString())) {
                    hasBankCardNum = true;
                } else {
                    hasBankCardNum = false;
                }


                if (!TextUtils.isEmpty(mValidate_et.getText().toString())) {
                    hasValidateCode = true;
                } else {
                    hasValidateCode = false;
                }

                if (hasEditText && hasBankChosen && hasBankCardNum && hasValidateCode) {
                    mBind_tv.setEnabled(true);
                    mBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                } else {
                    mBind_tv.setEnabled(false);
                    mBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                }
            }
        });

        mPhonenum_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In this watcher, hasEditText is the only flag that looks at the phone field.
                if (!TextUtils.isEmpty(s.toString())) {
                    hasEditText = true;
                } else {
                    hasEditText = false;
                }
                if (!mChoosebank_tv.getText().toString()
                        .equals(getString(R.string.tips_choose_open_bank))) {
                    hasBankChosen = true;
                } else {
                    hasBankChosen = false;
                }
                if (!TextUtils.isEmpty(mBankcardnum_et.getText().toString())) {
                    hasBankCardNum = true;
                } else {
                    hasBankCardNum = false;
                }

                if (!TextUtils.isEmpty(mValidate_et.getText().toString())) {
                    hasValidateCode = true;
                } else {
                    hasValidateCode = false;
                }

                if (hasEditText && hasBankChosen && hasBankCardNum && hasValidateCode) {
                    mBind_tv.setEnabled(true);
                    mBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                } else {
                    mBind_tv.setEnabled(false);
                    mBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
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
                // Here hasEditText repeats hasValidateCode.
                if (!TextUtils.isEmpty(s.toString())) {
                    hasEditText = true;
                } else {
                    hasEditText = false;
                }
                if (!mChoosebank_tv.getText().toString()
                        .equals(getString(R.string.tips_choose_open_bank))) {
                    hasBankChosen = true;
                } else {
                    hasBankChosen = false;
                }
                if (!TextUtils.isEmpty(mBankcardnum_et.getText().toString())) {
                    hasBankCardNum = true;
                } else {
                    hasBankCardNum = false;
                }

                if (!TextUtils.isEmpty(mValidate_et.getText().toString())) {
                    hasValidateCode = true;
                } else {
                    hasValidateCode = false;
                }

                if (hasEditText && hasBankChosen && hasBankCardNum && hasValidateCode) {
                    mBind_tv.setEnabled(true);
                    mBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                } else {
                    mBind_tv.setEnabled(false);
                    mBind_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                }

            }
        });
    }

    @Override
    public void setUpData() {
        // Shows the holder name kept statically on BankCardActivity, passed through
        // NumberUtils.nameString.
        name_tv.setText(NumberUtils.nameString(BankCardActivity.name));
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_getvalidate://获取验证码
                // The phone must pass ValidateUtils.checkPhone first; otherwise a toast is shown
                // and no request is sent.
                if(!ValidateUtils.checkPhone(mPhonenum_et.getmContent_et())){
                    ToastUtils.showShort(activity, getString(R.string.tips_phone_validate));
                    return;
                }

                isGetValidate = true;
                isBindBank = false;

                // The button is disabled before the request; complete re-enables it on tags 1 and
                // 2, and on success requestResult starts the countdown.
                getValidate_btn.setBackgroundResource(R.drawable.shape_timer_press_btn_bg);
                getValidate_btn.setEnabled(false);

                // The signature is the MD5 of path, trimmed phone and key.
                String sign = "/zhixun-app/rest/api/member/authcodes/" + mPhonenum_et.getText().toString().trim() + UrlUtils.SECRETKEY;

                mBankCardPresenter.getValidate(
                        MD5Utils.getMD5Str32(sign),
                        mPhonenum_et.getText().toString().trim());
                break;

            case R.id.tv_bind_compele://绑定银行卡
                // Two-step bind: matchBankCard is sent here, and requestResult sends the bind
                // itself once the answer contains matchBank.
                if (validate()) {

                    isGetValidate = false;
                    isBindBank = true;

                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("accountName", BankCardActivity.name);
                    paramsMap.put("bankId", bankId);
                    paramsMap.put("bankCardNo", bankNo);
                    String strEntity = RequestUtils.getRequestParams(paramsMap);

                    // The path and the method name are joined with no separator, and the entity,
                    // key and time follow.
                    String matchSign = "/zhixun-app/rest/api/account/bankcards" + "method=" + "matchBankcard" + strEntity
                            + UrlUtils.SECRETKEY + RequestUtils.getTime();

                    mBankCardPresenter.matchBankCard(MD5Utils.getMD5Str32(matchSign), RequestUtils.getRequestBody(strEntity));
                }
                break;

            case R.id.tv_choose_bank://加载开户行
                // Both flags are cleared, so for the bank-list request prepare shows no dialog and
                // complete changes nothing.
                isGetValidate = false;
                isBindBank = false;

                // The bank list is fetched until a dialog exists; an answer that produces no
                // dialog leaves it null, so the next tap asks again.
                if (mChooseBankDialog == null) {

                    String openbanks = "/zhixun-app/rest/api/account/banks" + UrlUtils.SECRETKEY;
                    mBankCardPresenter.getOpenBank(MD5Utils.getMD5Str32(openbanks));
                } else {
                    mChooseBankDialog.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Checks card number, bank, phone, then code, and stops at the first failure with a toast.
     * Each value is stored as soon as its check passes, so a later failure can still update
     * earlier fields: a valid card with no bank chosen sets bankNo and returns false.
     */
    private boolean validate() {
        boolean valid = false;
        if (!ValidateUtils.checkBankCard(mBankcardnum_et.getText().toString().trim())) {
            ToastUtils.showShort(activity, getString(R.string.tips_bank_validate));
        } else {
            bankNo = mBankcardnum_et.getText().toString().trim();
            if (mChoosebank_tv.getText().equals(getString(R.string.tips_choose_open_bank))) {
                ToastUtils.showShort(activity, getString(R.string.tips_choose_open_bank));
            } else if (!ValidateUtils.checkPhone(mPhonenum_et.getmContent_et())) {
                ToastUtils.showShort(activity, getString(R.string.tips_phone_validate));
            } else {
                phoneNo = mPhonenum_et.getText().toString().trim();
                if (TextUtils.isEmpty(mValidate_et.getText().toString().trim())) {
                    ToastUtils.showShort(activity, getString(R.string.tips_alidate_code));
                } else {
                    validateCode = mValidate_et.getText().toString().trim();
                    valid = true;
                }
            }
        }
        return valid;
    }
}
