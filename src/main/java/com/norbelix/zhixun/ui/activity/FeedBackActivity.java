/*
 * Collects feedback text and posts it through MorePresenter. A text watcher enables the submit
 * button only while the trimmed text is non-empty. A click builds a parameter map and serializes
 * it once, then uses that string for both the hash and the request body. The presenter then drives
 * prepare, which shows a loading dialog, and complete, which dismisses it and closes the screen
 * when the tag is 3.
 */
package com.norbelix.zhixun.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.ui.contract.MoreContract;
import com.norbelix.zhixun.ui.presenter.MorePresenter;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements MoreContract.View {

    private EditText mContent;
    private TextView mFeedback_submit_tv;
    private MorePresenter mMorePresenter;
    private MyLoadingDialog mMyLoadingDialog;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_feedback, R.string.feedback, 0);
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The map holds memberId and the content; RequestUtils.getRequestParams turns it
                // into the single string that the hash and the body share, so both describe the
                // same payload.
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("memberId", UserInfoUtils.id);
                // Trimmed here as well as in the button check below.
                paramsMap.put("content", mContent.getText().toString().trim());
                String strEntity = RequestUtils.getRequestParams(paramsMap);
                // The hash input is the path, the serialized entity, UrlUtils.SECRETKEY and
                // RequestUtils.getTime(), concatenated in that order and passed to
                // MD5Utils.getMD5Str32.
                mMorePresenter.feedBack(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/advices" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                        RequestUtils.getRequestBody(strEntity));
                break;
        }
    }

    @Override
    protected void attachView() {
        mMorePresenter = new MorePresenter();
        mMorePresenter.attachView(this);
    }

    @Override
    protected void setUpView() {
        mContent = (EditText) findViewById(R.id.et_feedback_content);
        mFeedback_submit_tv = (TextView) findViewById(R.id.tv_submit);
        mFeedback_submit_tv.setOnClickListener(this);
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input made only of whitespace counts as empty, so the button is disabled and
                // given the inactive background.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mFeedback_submit_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mFeedback_submit_tv.setEnabled(false);
                } else {
                    mFeedback_submit_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mFeedback_submit_tv.setEnabled(true);
                }
            }
        });

    }

    @Override
    protected void setUpData() {

    }

    @Override
    public void requestResult(String[] result) {

    }

    @Override
    public void requestResult(int tag, String result) {
        // Every tag shows the same success toast; the result text is not used.
        ToastUtils.showShort(this, getString(R.string.submit_success));
    }

    @Override
    public void prepare() {
        // A new dialog is made for each request, so complete needs prepare to have run first or
        // mMyLoadingDialog is still null.
        mMyLoadingDialog = new MyLoadingDialog(this);
        mMyLoadingDialog.setLoadingText(R.string.loading_submit_tips);
        mMyLoadingDialog.show();
    }

    @Override
    public void complete(int tag) {
        // finish() only schedules the close, so the dialog below is still dismissed before the
        // activity goes.
        if (tag == 3) {
            finish();
        }
        mMyLoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMorePresenter != null) {
            mMorePresenter.detachView();
        }
    }
}
