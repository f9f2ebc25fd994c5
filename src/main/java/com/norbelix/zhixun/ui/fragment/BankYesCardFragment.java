/*
 * Shows one bank card's logo, background, bank name and formatted card number, taken from the
 * BankCardInfo stored under "data" in the fragment arguments. setUpView binds the views and sets
 * the card-number font, and setUpData then fills those views, so setUpData relies on setUpView
 * having run first.
 */
package com.norbelix.zhixun.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.BankCardInfo;
import com.norbelix.zhixun.ui.widget.GlideRoundTransform;
import com.norbelix.zhixun.util.NumberUtils;

public class BankYesCardFragment extends BaseFragment {

    private ImageView mBankLogo_iv;
    private TextView mBankName_tv;
    private TextView mBankNo_tv;
    private ImageView mBankBg_iv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bankyescard;
    }

    @Override
    public void attachView() {

    }

    @Override
    public void setUpView(View view) {
        mBankLogo_iv = (ImageView) view.findViewById(R.id.iv_bank_logo);
        mBankName_tv = (TextView) view.findViewById(R.id.tv_bank_name);
        mBankNo_tv = (TextView) view.findViewById(R.id.tv_bank_no);
        // The font is loaded from the app assets on every view setup and is applied only to the
        // card number.
        Typeface mtypeface = Typeface.createFromAsset(getResources().getAssets(), "DINMittelschrift-Alternate.ttf");
        mBankNo_tv.setTypeface(mtypeface);
        mBankBg_iv = (ImageView) view.findViewById(R.id.bank_bg_iv);
    }

    @Override
    public void setUpData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded, and the views keep their layout defaults.
        if (bundle != null) {
            BankCardInfo bankCardInfo = (BankCardInfo) bundle.getSerializable("data");
            Glide.with(BankYesCardFragment.this)
                    .load(bankCardInfo.getBankIcon())
                    .centerCrop()
                    .into(mBankLogo_iv);

            // CenterCrop runs before GlideRoundTransform, so the corners (radius argument 4) are
            // rounded on the already cropped bitmap that fills the view.
            Glide.with(BankYesCardFragment.this)
                    .load(bankCardInfo.getBankBgImg())
                    .transform(new CenterCrop(activity), new GlideRoundTransform(activity, 4))
                    .into(mBankBg_iv);
            mBankName_tv.setText(bankCardInfo.getBankName());
            // BankCardInfo keeps the raw number, and only the displayed text goes through
            // NumberUtils.bankCardString.
            mBankNo_tv.setText(NumberUtils.bankCardString(bankCardInfo.getBankCardNo()));
        }
    }

    @Override
    public void clickEvent(View v) {

    }
}
