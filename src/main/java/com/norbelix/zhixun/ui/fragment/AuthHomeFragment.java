/*
 * Entry page of media verification: the start button is enabled only while the agreement checkbox
 * is ticked, and starting posts the first form layout id over RxBus. A link opens the media
 * protocol page in a web view, and one phrase of the tips text is colored.
 */
package com.norbelix.zhixun.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.AgentWebViewActivity;
import com.norbelix.zhixun.util.UrlUtils;

/**
 * 开始认证
 */
public class AuthHomeFragment extends BaseFragment {
    private Button mCheck_btn;
    /**
     * Mirrors the checkbox; each tap flips it together with the start button's enabled state and
     * both backgrounds.
     */
    private boolean isCheck;
    private TextView mTextAuth;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_auth_home;
    }

    @Override
    public void attachView() {

    }

    @Override
    public void setUpView(View view) {
        mCheck_btn = view.findViewById(R.id.btn_check);
        mTextAuth = view.findViewById(R.id.tv_start_auth);
        mCheck_btn.setOnClickListener(this);
        mTextAuth.setOnClickListener(this);
        view.findViewById(R.id.tv_xieyi).setOnClickListener(this);
        TextView authTips = view.findViewById(R.id.tv_auth_tips);
        String tips = authTips.getText().toString();
        // The tips text from the layout must contain this exact phrase; otherwise indexOf returns
        // -1 and setSpan rejects the negative start.
        String keyword = "身份证、申请材料、以及材料证明";
        int indexOf = tips.indexOf(keyword);
        SpannableString spannableString = new SpannableString(tips);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge
        // of the phrase.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6A30")), indexOf, indexOf + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        authTips.setText(spannableString);
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                if (!isCheck) {
                    mCheck_btn.setBackground(getResources().getDrawable(R.drawable.icon_check_success));
                    isCheck = true;
                    mTextAuth.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mTextAuth.setEnabled(true);
                } else {
                    mCheck_btn.setBackground(getResources().getDrawable(R.drawable.icon_check_none));
                    mTextAuth.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    isCheck = false;
                    mTextAuth.setEnabled(false);
                }
                break;
            case R.id.tv_start_auth:
                // Reachable only after the checkbox has enabled the button; the next step is named
                // by its layout id.
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_auth_one));
                break;
            case R.id.tv_xieyi:
                Intent intent = new Intent(activity, AgentWebViewActivity.class);
                // BASE_URL is joined directly to a path with no leading slash, so it must end in a
                // slash for the address to be valid.
                intent.putExtra("url", UrlUtils.BASE_URL + "zhixun-app/mediaProtocol.html");
                startActivity(intent);
                break;
        }
    }
}
