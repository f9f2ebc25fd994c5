/*
 * Lets the user write and post an answer to one question, whose id arrives in the intent. The
 * submit button is enabled only when the text is longer than 9 characters, and a counter shows the
 * length out of 600. Submitting disables the button, builds and signs a request and hands it to
 * the presenter; prepare shows a loading dialog and complete hides it and re-enables the button.
 * On tag 5 the saved AnswerInfo is sent back to the caller with SAVE_ANSWER_SUCCESS and the screen
 * closes.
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
import com.norbelix.zhixun.entity.AnswerInfo;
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

public class SaveAnswerActivity extends BaseActivity implements QAContract.View {
    /**
     * Result code given to setResult after a successful save; a caller checks for it before
     * reading the "saveAnswerInfo" extra.
     */
    public static final int SAVE_ANSWER_SUCCESS = 200;
    private TextView mInputCount;
    private TextView mSubmit_tv;
    private EditText mAddAnswer_et;
    /**
     * Replaced in setUpData by the "questionId" extra, which is null if the intent lacks it.
     */
    private String mQuestionId="";
    private MyLoadingDialog mMyLoadingDialog;
    private QAPresenter mQAPresenter;
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_addanswer, R.string.add_answer, 2);
    }

    @Override
    protected void attachView() {
        mQAPresenter = new QAPresenter();
        mQAPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        switch (tag) {
            // Returns the saved answer to the caller as "saveAnswerInfo", shows a toast and closes
            // the screen.
            case 5://保存回答
                AnswerInfo info = (AnswerInfo) result;
                Intent intent =new Intent();
                intent.putExtra("saveAnswerInfo",info);
                setResult(SAVE_ANSWER_SUCCESS,intent);
                ToastUtils.showShort(SaveAnswerActivity.this, "发表成功");
                finish();
                break;
        }
    }

    @Override
    public void prepare() {
        // Created once on first use and reused for later submits.
        if (mMyLoadingDialog == null) {
            mMyLoadingDialog = new MyLoadingDialog(SaveAnswerActivity.this);
        }
        mMyLoadingDialog.setLoadingText("正在提交回答..");
        mMyLoadingDialog.show();
    }

    @Override
    public void complete(int tag) {
        if (mMyLoadingDialog != null) {
            mMyLoadingDialog.dismiss();
        }
        // Undoes the disable made in clickEvent, so the user can submit again after the request
        // ends.
        mSubmit_tv.setEnabled(true);
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                KeyBoardUtils.closeKeybord(mAddAnswer_et,getApplicationContext());
                finish();
                break;
            case R.id.tv_submit:
                KeyBoardUtils.closeKeybord(mAddAnswer_et,getApplicationContext());
                // Disabled before the request so repeated taps while it is pending send no
                // duplicate answers.
                mSubmit_tv.setEnabled(false);
                submit();
                break;
        }
    }

    @Override
    protected void setUpView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        mAddAnswer_et = (EditText)findViewById(R.id.et_addanswer_content);
        mSubmit_tv = (TextView)findViewById(R.id.tv_submit);
        mInputCount = (TextView)findViewById(R.id.tv_input_count);
        mSubmit_tv.setOnClickListener(this);
        mAddAnswer_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than 9 means at least 10 characters: 9 leaves submit disabled and grey, 10
                // enables it.
                if (s.toString().length() >9) {
                    mSubmit_tv.setEnabled(true);
                    mSubmit_tv.setTextColor(getResources().getColor(R.color.share_cancel_color));
                } else {
                    mSubmit_tv.setEnabled(false);
                    mSubmit_tv.setTextColor(getResources().getColor(R.color.text_color_details_two));
                }
                // Shows the current length against 600, e.g. "10/600"; the limit is not enforced
                // here.
                mInputCount.setText(s.toString().length() + "/600");
            }

        });
    }

    @Override
    protected void setUpData() {
        mQuestionId = getIntent().getStringExtra("questionId");
        KeyBoardUtils.openKeybord(mAddAnswer_et,this);//打开键盘
        KeyBoardUtils.openKeybord(mAddAnswer_et,getApplicationContext());
    }

    /**
     * Collects member id, question id and text into a map and turns it into one request string,
     * used for both the signature and the body so the two match. The signature is the MD5 of the
     * path, that string, UrlUtils.SECRETKEY and RequestUtils.getTime().
     */
    private void submit() {
        HashMap<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("memberId",UserInfoUtils.id);
        paramsMap.put("questionId",mQuestionId);
        paramsMap.put("answerContent",mAddAnswer_et.getText().toString());
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        mQAPresenter.saveAnswer(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/saveanswer"+strEntity+UrlUtils.SECRETKEY+RequestUtils.getTime()),RequestUtils.getRequestBody(strEntity));
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter so a response arriving after close does not reach this activity.
        super.onDestroy();
        if (mQAPresenter != null) {
            mQAPresenter.detachView();
        }
    }
}
