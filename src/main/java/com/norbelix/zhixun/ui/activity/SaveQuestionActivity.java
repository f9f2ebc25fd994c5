/*
 * Screen for posting a new question. Two text watchers keep the submit button enabled only while
 * both the title and the content are longer than two characters. Clicking submit builds a signed
 * request and passes it to the QA presenter. The presenter calls back into prepare to show a
 * loading dialog, complete to hide it and re-enable submit, and requestResult with the created
 * QuestionInfo, which goes back to the caller through setResult before the screen closes. The
 * presenter is attached in attachView and detached in onDestroy.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.QuestionInfo;
import com.norbelix.zhixun.ui.contract.QAContract;
import com.norbelix.zhixun.ui.presenter.QAPresenter;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.util.KeyBoardUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.HashMap;

/**
 * 提出问题的界面
 */
public class SaveQuestionActivity extends BaseActivity implements QAContract.View{

    /**
     * Result code sent to the launching screen when a question is saved; the new QuestionInfo
     * travels in the "saveQuestion" extra.
     */
    public static final int SAVE_QUESTION_SUCCESS = 100;
    
    private QAPresenter mQAPresenter; // 问答的p层
    private EditText mTitle_et; // 标题输入框
    private EditText mContent_et; // 内容输入框
    private TextView mInputCount; // 输入字数统计
    private TextView mSubmit_tv; // 提交

    private MyLoadingDialog mMyLoadingDialog; // loading对话框

    /**
     * Each watcher sets one flag and reads both, so the button turns on only when the field just
     * edited and the other field are both valid.
     */
    private boolean titleValid;
    private boolean contentValid;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_ask, R.string.add_answer, 2);
    }

    @Override
    protected void attachView() {
        mQAPresenter = new QAPresenter();
        mQAPresenter.attachView(this);
    }

    /**
     * Only flag 3 is handled, where obj is cast to QuestionInfo; any other flag is ignored and the
     * screen stays open.
     */
    @Override
    public void requestResult(Object obj, int flag) {
        switch (flag) {
            case 3:
                QuestionInfo question = (QuestionInfo) obj; // 新增问题
                Intent intent = new Intent();
                intent.putExtra("saveQuestion", question);
                setResult(SAVE_QUESTION_SUCCESS,intent);
                ToastUtils.showShort(this, "发表成功");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is created once and reused on later submissions, with its text set again each
     * time.
     */
    @Override
    public void prepare() {
        if (mMyLoadingDialog == null) {
            mMyLoadingDialog = new MyLoadingDialog(this);
        }
        mMyLoadingDialog.setLoadingText("正在提交问题..");
        mMyLoadingDialog.show();
    }

    /**
     * Re-enables the button that clickEvent disabled, so the user can submit again after the
     * request ends.
     */
    @Override
    public void complete(int what) {
        if (mMyLoadingDialog != null) {
            mMyLoadingDialog.dismiss();
        }
        mSubmit_tv.setEnabled(true);
    }

    @Override
    protected void setUpView() {
        findViewById(R.id.tv_back).setOnClickListener(this); // 返回
        mSubmit_tv = (TextView) findViewById(R.id.tv_submit); // 提交
        mSubmit_tv.setOnClickListener(this);
        mInputCount = (TextView) findViewById(R.id.tv_input_count); // 输入字数统计
        mTitle_et = (EditText) findViewById(R.id.et_ask_title); // 输入标题
        mContent_et = (EditText) findViewById(R.id.et_ask_content); // 输入内容

        mTitle_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            // The title must have at least 3 characters: "ab" clears the flag and disables submit,
            // while "abc" sets it. Spaces count, because the text isn't trimmed.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 2) {
                    titleValid = true;
                } else {
                    titleValid = false;
                }

                if (titleValid && contentValid) {
                    mSubmit_tv.setTextColor(getResources().getColor(R.color.share_cancel_color));
                    mSubmit_tv.setEnabled(true);
                } else {
                    mSubmit_tv.setTextColor(getResources().getColor(R.color.text_color_details_two));
                    mSubmit_tv.setEnabled(false);
                }
            }
        });

        mContent_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 2) {
                    contentValid = true;
                } else {
                    contentValid = false;
                }

                if (titleValid && contentValid) {
                    mSubmit_tv.setTextColor(getResources().getColor(R.color.share_cancel_color));
                    mSubmit_tv.setEnabled(true);
                } else {
                    mSubmit_tv.setTextColor(getResources().getColor(R.color.text_color_details_two));
                    mSubmit_tv.setEnabled(false);
                }
                // The counter shows only the content length, e.g. 45 characters shows "45/600";
                // the title watcher never updates it.
                mInputCount.setText(editable.toString().length()+"/600");
            }
        });



    }

    @Override
    protected void setUpData() {
        KeyBoardUtils.openKeybord(mTitle_et, getApplicationContext()); // 打开软键盘
    }

    /**
     * 提交发表问题
     */
    private void submit() {
        // Values are read straight from the fields at click time, untrimmed.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("memberId", UserInfoUtils.id); // 发表人ID
        paramsMap.put("questionTitle", mTitle_et.getText().toString()); // 标题
        paramsMap.put("questionContent", mContent_et.getText().toString()); // 内容
        String strEntity = RequestUtils.getRequestParams(paramsMap); // 请求参数
        // The first argument is an MD5 over the API path, the encoded params, UrlUtils.SECRETKEY
        // and the time from RequestUtils, in that order. The same strEntity also becomes the
        // request body, so the signature and the body come from one getRequestParams call.
        mQAPresenter.saveQuestion(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/savequestion" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity)); // 网络请求

    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                KeyBoardUtils.closeKeybord(mTitle_et, getApplicationContext());
                KeyBoardUtils.closeKeybord(mContent_et, getApplicationContext());
                finish();
                break;
            case R.id.tv_submit:
                KeyBoardUtils.closeKeybord(mTitle_et, getApplicationContext());
                KeyBoardUtils.closeKeybord(mContent_et, getApplicationContext());
                // Disabling the button before the request blocks a second tap while it runs;
                // complete turns it back on.
                mSubmit_tv.setEnabled(false);
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQAPresenter != null) {
            mQAPresenter.detachView();
        }
    }
}
