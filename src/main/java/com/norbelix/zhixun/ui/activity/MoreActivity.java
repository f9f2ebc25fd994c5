/*
 * Settings screen built on the BaseActivity hooks. setUpView binds the three rows, and setUpData
 * shows the bound phone number from UserInfoUtils. clickEvent opens feedback, starts phone binding
 * for a result, or asks for confirmation before logging out. A successful binding result saves the
 * new number into the stored user and runs setUpData again, so the displayed text updates.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.LocalUserInfo;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.util.UserInfoUtils;

/**
 * 设置: feedback, bind phone and log out. Logging out returns result code 1, which makes
 * MainActivity go back to the information tab without reloading the account page.
 */
public class MoreActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult, so that only replies from PhoneBindActivity update
     * the number.
     */
    private static final int REQUEST_BIND_PHONE = 1;
    private TextView mPhone_tv;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_more, R.string.base_setting, 0);
    }

    @Override
    protected void attachView() {

    }

    @Override
    protected void setUpView() {
        mPhone_tv = (TextView) findViewById(R.id.tv_more_phone);
        findViewById(R.id.rl_more_feedback).setOnClickListener(this);
        findViewById(R.id.rl_more_bind_phone).setOnClickListener(this);
        findViewById(R.id.tv_more_exit).setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        // Reads the static field. After a binding, the text changes only if saveUser also
        // refreshes that field.
        mPhone_tv.setText(UserInfoUtils.bind_phone);
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_more_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rl_more_bind_phone:
                startActivityForResult(new Intent(this, PhoneBindActivity.class), REQUEST_BIND_PHONE);
                break;
            case R.id.tv_more_exit:
                // The dialog is built, filled and shown in one chain; cancel does nothing, so the
                // screen stays open.
                new MyAlertDialog.Builder(this).create()
                        .setMessage("确定退出登录?")
                        .setLeftText(R.string.cancel)
                        .setRightText(R.string.sure)
                        .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                            @Override
                            public void cancel(View v) {
                            }

                            @Override
                            public void sure(View v) {
                                // Login state is cleared before setResult(1), and finish then
                                // hands that code back to the caller.
                                UserInfoUtils.exitLogin(MoreActivity.this);
                                setResult(1);
                                finish();
                            }
                        }).show();
                break;
        }
    }

    /**
     * A successful binding stores the new number with the saved user and shows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass. A cancelled bind, a missing intent or isBind false leaves the
        // stored user and the screen unchanged.
        if (requestCode == REQUEST_BIND_PHONE && resultCode == PhoneBindActivity.BIND_RESULT
                && data != null && data.getBooleanExtra("isBind", false)) {
            LocalUserInfo user = UserInfoUtils.getUser(this);
            // The new number is written into the user loaded from storage, then saved back as a
            // whole.
            user.setBindMobile(data.getStringExtra("phone"));
            UserInfoUtils.saveUser(this, user);
            setUpData();
        }
    }
}
