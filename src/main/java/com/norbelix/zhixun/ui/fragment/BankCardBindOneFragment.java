/*
 * Runs the first bank card binding step, collecting a real name and an ID number. A watcher on
 * each field updates its flag, and Next is enabled only when both are non-empty. The name watcher
 * also removes every non-CJK character as the user types. On Next, the ID number is validated,
 * both values are stored in static fields on BankCardActivity, and fragment_bankcard_two is
 * requested over RxBus. setUpData reads those same statics back to refill the form.
 */
package com.norbelix.zhixun.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.BankCardActivity;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.ValidateUtils;

/**
 * 绑定银行卡：输入姓名，身份证号
 */
public class BankCardBindOneFragment extends BaseFragment {

    private TextView mBindnext_tv;
    private EditTextLayout mName_et;
    private EditTextLayout mIdcard_et;
    /**
     * Each flag is written only by its field's watcher, and both must be true to enable Next.
     */
    private boolean nameFilled;
    private boolean idcardFilled;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bankcard_one;

    }

    @Override
    public void attachView() {

    }

    @Override
    public void setUpView(View view) {
        mBindnext_tv = view.findViewById(R.id.tv_bind_next);
        mName_et = view.findViewById(R.id.et_realname);
        mIdcard_et = view.findViewById(R.id.et_idcard);
        mBindnext_tv.setOnClickListener(this);

        mName_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes every character outside U+4E00–U+9FA5, including letters, digits, spaces
                // and punctuation. For example, "张a三1" becomes "张三".
                String inputStr = editable.toString().replaceAll("[^\\u4E00-\\u9FA5]", "");
                // The watcher is detached during replace because replace would otherwise fire
                // afterTextChanged again on this same watcher. It is attached again right after.
                mName_et.getmContent_et().removeTextChangedListener(this);
                editable.replace(0, editable.length(), inputStr.trim());
                mName_et.getmContent_et().addTextChangedListener(this);

                // Emptiness is checked after filtering, so a name made only of non-CJK characters
                // counts as empty.
                if (!TextUtils.isEmpty(editable.toString())) {
                    nameFilled = true;
                } else {
                    nameFilled = false;
                }
                if (nameFilled && idcardFilled) {
                    mBindnext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mBindnext_tv.setEnabled(true);
                } else {
                    mBindnext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_end);
                    mBindnext_tv.setEnabled(false);
                }
            }
        });
        mIdcard_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked while typing. The ID format is validated only when
                // Next is clicked.
                if (!TextUtils.isEmpty(s.toString())) {
                    idcardFilled = true;
                } else {
                    idcardFilled = false;
                }
                if (nameFilled && idcardFilled) {
                    mBindnext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mBindnext_tv.setEnabled(true);
                } else {
                    mBindnext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_end);
                    mBindnext_tv.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void setUpData() {
        // Refills the fields from the values saved in clickEvent, so earlier input reappears when
        // this step is shown again.
        if (!TextUtils.isEmpty(BankCardActivity.name)) {
            mName_et.setText(BankCardActivity.name);
        }
        if (!TextUtils.isEmpty(BankCardActivity.idcard)) {
            mIdcard_et.setText(BankCardActivity.idcard);
        }
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_next:
                //校验身份证
                if (!ValidateUtils.checkIDCard(mIdcard_et.getmContent_et())) {
                    ToastUtils.showShort(activity, getString(R.string.tips_idcard_validate));
                    return;
                }
                // The values are saved before moving on so that setUpData can restore them later.
                BankCardActivity.name = mName_et.getText();
                BankCardActivity.idcard = mIdcard_et.getText();
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_bankcard_two));
                break;
        }
    }
}
