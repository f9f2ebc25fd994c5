/*
 * Final SMS step of media verification: it shows the masked bound phone, asks AuthPresenter for a
 * code sent to it, and submits the whole application. The submit button is enabled only while the
 * code field is non-empty. On submit, every field that the earlier steps stored in the shared
 * MediaAuthActivity.mediaInfo is copied into one parameter map together with the typed code, then
 * signed and sent through applyAuth. Results come back through requestResult by tag: tag 2 posts
 * the status layout over RxBus, and tag 5 starts the resend countdown; complete closes the loading
 * dialog.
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
import com.norbelix.zhixun.ui.activity.MediaAuthActivity;
import com.norbelix.zhixun.ui.contract.AuthContract;
import com.norbelix.zhixun.ui.presenter.AuthPresenter;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.ui.widget.time.ValidateTimer;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.HashMap;

/**
 * 短信认证
 */
public class AuthFourFragment extends BaseFragment implements AuthContract.View {

    /**
     * Bound to tv_complete, the button that submits the application; the code-field watcher
     * switches its enabled state and background.
     */
    private TextView mBindPhone_tv;
    /**
     * True while the code field holds at least one character; recomputed on every edit.
     */
    private boolean isValidateFilled;
    private EditTextLayout mValidate_et;
    private TextView getValidate_btn;
    /**
     * Created lazily on the first submit and reused; complete dismisses it whatever the tag.
     */
    private MyLoadingDialog mMyLoadingDialog;
    /**
     * Created in attachView and detached in onDestroy; its answers arrive through requestResult
     * and complete.
     */
    private AuthPresenter mAuthPresenter;
    private TextView tv_phonenum;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_auth_four;
    }

    @Override
    public void attachView() {
        mAuthPresenter = new AuthPresenter();
        mAuthPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // Tags name the presenter request that produced the result; any tag not listed here is
        // ignored.
        switch (tag) {
            case 2:
                //申请媒体审核
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_auth_status));
                break;
            case 5:
                // Once the code request has answered, starts a ValidateTimer on the code button
                // with 60000 and 1000 as its arguments.
                new ValidateTimer(activity, getValidate_btn, 60000, 1000).start();
                // The button was disabled when the code was requested; here it is re-enabled with
                // the timer background.
                getValidate_btn.setBackgroundResource(R.drawable.shape_product_item_investment_bg);
                getValidate_btn.setEnabled(true);
                break;
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
        if (mMyLoadingDialog != null)
            mMyLoadingDialog.dismiss();
    }

    @Override
    public void setUpView(View view) {
        mBindPhone_tv = view.findViewById(R.id.tv_complete);
        getValidate_btn = view.findViewById(R.id.btn_getvalidate);
        tv_phonenum = view.findViewById(R.id.tv_phonenum);
        // Without a bound phone, the number view keeps the text the layout gives it.
        if (!TextUtils.isEmpty(UserInfoUtils.bind_phone)) {
            tv_phonenum.setText(NumberUtils.phoneString(UserInfoUtils.bind_phone));
        }
        mValidate_et = view.findViewById(R.id.et_validate);
        mBindPhone_tv.setOnClickListener(this);
        getValidate_btn.setOnClickListener(this);
        mValidate_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, so a single typed character already enables submit.
                if (!TextUtils.isEmpty(s.toString())) {
                    isValidateFilled = true;
                } else {
                    isValidateFilled = false;
                }
                if (isValidateFilled) {
                    mBindPhone_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mBindPhone_tv.setEnabled(true);
                } else {
                    mBindPhone_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mBindPhone_tv.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void setUpData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAuthPresenter != null) {
            mAuthPresenter.detachView();
        }
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                //申请媒体审核
                if (mMyLoadingDialog == null) {
                    mMyLoadingDialog = new MyLoadingDialog(activity);
                    mMyLoadingDialog.setLoadingText("正在提交");
                }
                mMyLoadingDialog.show();
                HashMap<String, Object> paramsMap = new HashMap<>();
                // memberId and type are fixed here; every other value comes from mediaInfo, which
                // the earlier steps must have filled, because whatever the getters return goes
                // into the map as is.
                paramsMap.put("memberId", UserInfoUtils.id);
                paramsMap.put("type", 1);
                paramsMap.put("mediaName", MediaAuthActivity.mediaInfo.getMediaName());
                paramsMap.put("introduction", MediaAuthActivity.mediaInfo.getIntroduction());
                paramsMap.put("headImg", MediaAuthActivity.mediaInfo.getHeadImg());
                paramsMap.put("linkMan", MediaAuthActivity.mediaInfo.getLinkMan());
                paramsMap.put("cardNo", MediaAuthActivity.mediaInfo.getCardNo());
                paramsMap.put("idPhoto", MediaAuthActivity.mediaInfo.getIdPhoto());
                paramsMap.put("bindMobile", MediaAuthActivity.mediaInfo.getBindMobile());
                paramsMap.put("qqNum", MediaAuthActivity.mediaInfo.getQqNum());
                paramsMap.put("wxNum", MediaAuthActivity.mediaInfo.getWxNum());
                paramsMap.put("mailbox", MediaAuthActivity.mediaInfo.getMailbox());
                paramsMap.put("address", MediaAuthActivity.mediaInfo.getAddress());
                paramsMap.put("mediaMaterial", MediaAuthActivity.mediaInfo.getMediaMaterial());
                paramsMap.put("prove1Img", MediaAuthActivity.mediaInfo.getProve1Img());
                paramsMap.put("prove2Img", MediaAuthActivity.mediaInfo.getProve2Img());
                paramsMap.put("prove3Img", MediaAuthActivity.mediaInfo.getProve3Img());
                paramsMap.put("prove4Img", MediaAuthActivity.mediaInfo.getProve4Img());
                paramsMap.put("prove5Img", MediaAuthActivity.mediaInfo.getProve5Img());
                paramsMap.put("prove6Img", MediaAuthActivity.mediaInfo.getProve6Img());
                // The code is read from the field at submit time, not taken from the watcher.
                paramsMap.put("authCode", mValidate_et.getText());
                // strEntity is used twice, once inside the signed string and once as the request
                // body, so both come from the same map.
                String strEntity = RequestUtils.getRequestParams(paramsMap);
                // The signature is getMD5Str32 of the API path, the parameter string,
                // UrlUtils.SECRETKEY and RequestUtils.getTime(), concatenated in that order.
                mAuthPresenter.applyAuth(MD5Utils.getMD5Str32("/zhixun-app/rest/api/media/authapplication" + strEntity
                        + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                break;
            case R.id.btn_getvalidate:
                // Disabled at once so repeated taps cannot send several code requests before the
                // tag 5 result arrives.
                getValidate_btn.setBackgroundResource(R.drawable.shape_timer_press_btn_bg);
                getValidate_btn.setEnabled(false);
                // This signature covers only the path, the bound phone and the secret key, with no
                // timestamp; the phone is also passed on its own as the second argument.
                mAuthPresenter.getValidate(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/authcodes/"
                        + UserInfoUtils.bind_phone + UrlUtils.SECRETKEY), UserInfoUtils.bind_phone);
                break;
        }
    }
}
