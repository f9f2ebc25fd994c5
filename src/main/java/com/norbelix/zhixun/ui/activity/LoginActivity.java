/*
 * Runs the login screen: a phone login checked by a local image code and an SMS code, plus WeChat,
 * QQ and Weibo login, each handed to LoginPresenter. Every presenter reply comes back through
 * requestResult, which branches on the reply's class and starts the next request, so each platform
 * is a chain of calls. WeChat goes broadcast code, access token, refresh token, profile, server
 * login; QQ goes SDK login, profile, unionid, server login; Weibo goes SSO token, profile, server
 * login. The fields type, newMemberId and the three *UserInfo objects carry state between steps. A
 * server reply that already has a bound mobile is saved through finishThis; otherwise
 * PhoneBindActivity runs first and onActivityResult completes the login.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.LocalUserInfo;
import com.norbelix.zhixun.entity.PhoneUserInfo;
import com.norbelix.zhixun.entity.QQResultInfo;
import com.norbelix.zhixun.entity.QQUnionIdInfo;
import com.norbelix.zhixun.entity.QQUserInfo;
import com.norbelix.zhixun.entity.WBResultInfo;
import com.norbelix.zhixun.entity.WBUserInfo;
import com.norbelix.zhixun.entity.WXATokenResult;
import com.norbelix.zhixun.entity.WXRTokenResult;
import com.norbelix.zhixun.entity.WXResultInfo;
import com.norbelix.zhixun.entity.WXUserInfo;
import com.norbelix.zhixun.ui.contract.LoginContract;
import com.norbelix.zhixun.ui.presenter.LoginPresenter;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.ui.widget.time.ValidateTimer;
import com.norbelix.zhixun.util.ConstantsValue;
import com.norbelix.zhixun.util.KeyBoardUtils;
import com.norbelix.zhixun.util.LogUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.PicCodeUtil;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.norbelix.zhixun.util.ValidateUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面的Activity
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {
    private EditTextLayout mPhoneNum_et;
    private EditTextLayout mValidate_et;
    /**
     * Button that requests the SMS code. It is disabled with a pressed background after a send
     * succeeds, and a ValidateTimer then counts down on it.
     */
    private TextView mGetValidate_tv;
    private ImageView mPicValidate_iv;
    private EditTextLayout mPicValidate_el;
    private TextView mLogin_tv;
    private static final String TAG = "LoginActivity";
    /**
     * Values for the field type, which selects the block finishThis uses; 0 means phone login.
     * These are not the stored login types: WX saves loginType 1, QQ 2, WB 3 and phone 4.
     */
    private static final int TYPE_WX = 1;
    private static final int TYPE_WB = 2;
    private static final int TYPE_QQ = 3;
    private IWXAPI mWXApi;
    private BaseUiListener mIUiListener;
    private Tencent mTencent;
    private LoginPresenter mLoginPresenter;
    private MyLoadingDialog myLoadingDialog;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    private WXLoginBroadcastReciver mWXLoginBroadcastReciver;
    private QQUserInfo qqUserInfo;
    private WBUserInfo wbUserInfo;
    private WXUserInfo wxUserInfo;
    private UserInfo mUserInfo;
    private WBResultInfo mWBResultInfo;
    private WXResultInfo mWXResultInfo;
    private QQResultInfo mQQResultInfo;
    /**
     * True while an SMS code request is in flight. complete() then leaves the loading dialog open,
     * and a successful send clears it in requestResult.
     */
    private boolean isGetValidate = false;
    /**
     * Request code for PhoneBindActivity. onActivityResult only treats a result as a bind result
     * when it also has result code 34.
     */
    private static final int LOGIN_PHONE_BIND = 300;
    /**
     * The three fill flags are each set by their own TextWatcher. The login button is enabled only
     * when all three are true.
     */
    private boolean phoneFilled = false;
    private boolean validateFilled = false;
    private boolean picValidateFilled = false;
    private boolean isAutoSendMessage = false;//是否自动获取短信
    /**
     * Counts SMS sends that were triggered automatically and succeeded. The captcha watcher
     * auto-sends only while this is 0, so a failed auto-send can be retried but a successful one
     * is never repeated.
     */
    private int isAutoSendMessageCount = 0;
    /**
     * Platform of the last server user info, read later by finishThis and onActivityResult. Phone
     * login resets it to 0.
     */
    private int type = 0;
    /**
     * Member id saved by finishThis. It comes from the server reply when a mobile is already
     * bound, or from the "newMemberId" extra of PhoneBindActivity.
     */
    private String newMemberId = "";

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_login, R.string.login, 2);
    }

    @Override
    protected void attachView() {
        // The presenter is attached here and detached in onDestroy. Every mLoginPresenter call
        // below assumes attachView ran first.
        mLoginPresenter = new LoginPresenter();
        mLoginPresenter.attachView(this);
    }

    /**
     * Single entry point for all presenter replies, branched by runtime class. A reply of any
     * class not listed here, or a String without "getValidate", is ignored.
     */
    @Override
    public void requestResult(Object result) {
        if (result instanceof WXUserInfo) {
            //微信的用户信息
            wxUserInfo = (WXUserInfo) result;
            type = TYPE_WX;
            // A non-null bound mobile means the account is already linked, so login ends at once.
            // Otherwise the member id goes into the shared UserInfoUtils.id before the bind screen
            // opens; login_Phone later sends that same static value as memberId.
            if (wxUserInfo.getBindMobile() != null) {
                newMemberId = wxUserInfo.getMemberId();
                finishThis();
            } else {
                UserInfoUtils.id = wxUserInfo.getMemberId();
                goBindPhone();

            }
        } else if (result instanceof QQUnionIdInfo) {
            //QQ的unionId
            handleQQResponse((QQUnionIdInfo) result);
        } else if (result instanceof QQUserInfo) {
            //带有unionId的QQ用户信息
            qqUserInfo = (QQUserInfo) result;
            type = TYPE_QQ;
            if (qqUserInfo.getBindMobile() != null) {
                newMemberId = qqUserInfo.getMemberId();
                finishThis();
            } else {
                UserInfoUtils.id = qqUserInfo.getMemberId();
                goBindPhone();

            }
        } else if (result instanceof WBResultInfo) {
            //微博的用户信息
            mWBResultInfo = (WBResultInfo) result;
            // Weibo profile from the SDK token. It is forwarded to the server login, and the reply
            // arrives as WBUserInfo.
            loginWBResponse();
        } else if (result instanceof WBUserInfo) {
            //登录我们自己平台之后，返回的微博的用户信息
            wbUserInfo = (WBUserInfo) result;
            type = TYPE_WB;
            if (wbUserInfo.getBindMobile() != null) {
                newMemberId = wbUserInfo.getMemberId();
                finishThis();
            } else {
                UserInfoUtils.id = wbUserInfo.getMemberId();
                goBindPhone();

            }
        } else if (result instanceof WXATokenResult) {
            WXATokenResult info = (WXATokenResult) result;
            // WeChat step two: the refresh token from the code exchange is traded for a fresh
            // token pair. That reply arrives as WXRTokenResult.
            mLoginPresenter.getRefreshToken("YOUR_WX_APP_ID", "refresh_token", info.getRefresh_token());
        } else if (result instanceof WXRTokenResult) {
            mWXRTokenResult = (WXRTokenResult) result;
            // WeChat step three: the refreshed access token and openid fetch the profile, which
            // arrives as WXResultInfo.
            mLoginPresenter.getWXUserInfo(mWXRTokenResult.getAccess_token(), mWXRTokenResult.getOpenid());
        } else if (result instanceof WXResultInfo) {
            //WX的用户信息
            mWXResultInfo = (WXResultInfo) result;
            LogUtils.e(result.toString());
            loginWXResponse();
        } else if (result instanceof String) {
            // Treats any String containing "getValidate" as a successful SMS send.
            if (((String) result).contains("getValidate")) {
                // Only counts the send if the captcha watcher started it. A send started by a
                // button click leaves the counter alone.
                if (isAutoSendMessage) {
                    isAutoSendMessageCount++;
                    isAutoSendMessage = false;
                }
                mGetValidate_tv.setBackgroundResource(R.drawable.shape_timer_press_btn_bg);
                mGetValidate_tv.setEnabled(false);
                ToastUtils.showShort(this, getString(R.string.tips_phone_validate_send_success));
                // Countdown on the button: 60000 ms total in 1000 ms ticks, which is 60 ticks.
                new ValidateTimer(this, mGetValidate_tv, 60000L, 1000L).start();
                // Cleared so the next complete() call can dismiss the loading dialog again.
                isGetValidate = false;
                KeyBoardUtils.closeKeybord(mPicValidate_el.getmContent_et(), LoginActivity.this);
            }
        } else if (result instanceof PhoneUserInfo) {
            //手机登录之后的用户信息
            type = 0;
            PhoneUserInfo info = (PhoneUserInfo) result;
            LocalUserInfo localUserInfo = new LocalUserInfo();
            // mediaId greater than 0 gives member type 1, anything else gives 0; for example
            // mediaId 0 or -1 gives 0 and 7 gives 1. A null nickname falls back to the formatted
            // phone number typed in the field.
            localUserInfo.setLoginType(4);
            localUserInfo.setMemberId(info.getMemberId());
            localUserInfo.setMemberType(info.getMediaId() <= 0 ? 0 : 1);
            localUserInfo.setNickName(info.getNickName() == null ? NumberUtils.phoneString(mPhoneNum_et.getText()) : info.getNickName());
            localUserInfo.setUserIcon(info.getHeadImg());
            localUserInfo.setLastLoginDate(info.getLastLoginDate());
            localUserInfo.setInvestStatus(info.getInvestStatus());
            localUserInfo.setBindType(info.getBindType());
            // Without a bound mobile, the LocalUserInfo keeps whatever its default for that field
            // is.
            if (info.getBindMobile() != null) {
                localUserInfo.setBindMobile(info.getBindMobile());
            }
            localUserInfo.setDownChannel(info.getDownChannel());
            UserInfoUtils.saveUser(LoginActivity.this, localUserInfo);
            // Uploads the push device token only when both the token and UserInfoUtils.id, as they
            // stand after saveUser, are non-empty.
            if (!TextUtils.isEmpty(ConstantsValue.deviceToken) && !TextUtils.isEmpty(UserInfoUtils.id)) {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("memberId", UserInfoUtils.id);
                paramsMap.put("deviceToken", ConstantsValue.deviceToken);
                String strEntity = RequestUtils.getRequestParams(paramsMap);
                // The signature is a 32-char MD5 of the API path, the encoded params, the secret
                // key and RequestUtils.getTime(). The same strEntity is both hashed and sent as
                // the body, so the two must come from one string.
                mLoginPresenter.updateDeviceToken(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/updateDeviceToken" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                        RequestUtils.getRequestBody(strEntity));
            }
            ToastUtils.showShort(this, R.string.login_success);
            // Result code 202 tells the caller that login succeeded.
            setResult(202);
            finish();

        }
    }

    /**
     * Set by the WXRTokenResult branch of requestResult and read right away for the profile
     * request.
     */
    private WXRTokenResult mWXRTokenResult;


    /**
     * Saves the info object that type selects, under newMemberId, as the local user. The matching
     * info field must already be set. The platform id comes from wxId, mbgId or qqId. With type 0,
     * nothing is saved here, but the token upload, success result and finish still run.
     */
    private void finishThis() {
        switch (type) {
            case TYPE_WX:
                //保存用户信息到本地与application
                LocalUserInfo localUserInfo = new LocalUserInfo();
                localUserInfo.setLoginType(1);
                localUserInfo.setMemberId(newMemberId);
                localUserInfo.setMemberType(wxUserInfo.getMediaId() <= 0 ? 0 : 1);
                localUserInfo.setNickName(wxUserInfo.getNickName());
                localUserInfo.setUserIcon(wxUserInfo.getHeadImg());
                localUserInfo.setLastLoginDate(wxUserInfo.getLastLoginDate());
                localUserInfo.setPlatformId(wxUserInfo.getWxId());
                localUserInfo.setInvestStatus(wxUserInfo.getInvestStatus());
                localUserInfo.setBindType(wxUserInfo.getBindType());
                localUserInfo.setDownChannel(wxUserInfo.getDownChannel());
                localUserInfo.setBindMobile(wxUserInfo.getBindMobile());
                UserInfoUtils.saveUser(LoginActivity.this, localUserInfo);
                break;
            case TYPE_WB:
                LocalUserInfo localUserInfo2 = new LocalUserInfo();
                localUserInfo2.setLoginType(3);
                localUserInfo2.setMemberId(newMemberId);
                localUserInfo2.setMemberType(wbUserInfo.getMediaId() <= 0 ? 0 : 1);
                localUserInfo2.setNickName(wbUserInfo.getNickName());
                localUserInfo2.setUserIcon(wbUserInfo.getHeadImg());
                localUserInfo2.setLastLoginDate(wbUserInfo.getLastLoginDate());
                localUserInfo2.setPlatformId(wbUserInfo.getMbgId());
                localUserInfo2.setInvestStatus(wbUserInfo.getInvestStatus());
                localUserInfo2.setBindType(wbUserInfo.getBindType());
                localUserInfo2.setDownChannel(wbUserInfo.getDownChannel());
                localUserInfo2.setBindMobile(wbUserInfo.getBindMobile());
                UserInfoUtils.saveUser(LoginActivity.this, localUserInfo2);
                break;
            case TYPE_QQ:
                LocalUserInfo localUserInfo1 = new LocalUserInfo();
                localUserInfo1.setLoginType(2);
                localUserInfo1.setMemberId(newMemberId);
                localUserInfo1.setMemberType(qqUserInfo.getMediaId() <= 0 ? 0 : 1);
                localUserInfo1.setNickName(qqUserInfo.getNickName());
                localUserInfo1.setUserIcon(qqUserInfo.getHeadImg());
                localUserInfo1.setLastLoginDate(qqUserInfo.getLastLoginDate());
                localUserInfo1.setPlatformId(qqUserInfo.getQqId());
                localUserInfo1.setInvestStatus(qqUserInfo.getInvestStatus());
                localUserInfo1.setBindType(qqUserInfo.getBindType());
                localUserInfo1.setDownChannel(qqUserInfo.getDownChannel());
                localUserInfo1.setBindMobile(qqUserInfo.getBindMobile());
                UserInfoUtils.saveUser(LoginActivity.this, localUserInfo1);
                break;
        }
        // Same device-token upload as the phone path, with an identical signature scheme.
        if (!TextUtils.isEmpty(ConstantsValue.deviceToken) && !TextUtils.isEmpty(UserInfoUtils.id)) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("memberId", UserInfoUtils.id);
            paramsMap.put("deviceToken", ConstantsValue.deviceToken);
            String strEntity = RequestUtils.getRequestParams(paramsMap);
            mLoginPresenter.updateDeviceToken(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/updateDeviceToken" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                    RequestUtils.getRequestBody(strEntity));
        }
        // Same result code 202 as the phone path.
        setResult(202);
        ToastUtils.showShort(this, R.string.login_success);
        finish();
    }

    private void goBindPhone() {
        Intent intent = new Intent(this, PhoneBindActivity.class);
        // Its answer is handled in onActivityResult under LOGIN_PHONE_BIND.
        startActivityForResult(intent, LOGIN_PHONE_BIND);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
        // Only tags 2 and 4 can close the dialog, and only when no SMS request is pending.
        if ((tag == 4 || tag == 2)) {
            if (!isGetValidate) {
                //不是在获取验证码时才关闭加载框
                if (myLoadingDialog != null) {
                    myLoadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void setUpView() {
        mPhoneNum_et = (EditTextLayout) findViewById(R.id.et_login_phonenum);
        mValidate_et = (EditTextLayout) findViewById(R.id.et_login_validate);
        mGetValidate_tv = (TextView) findViewById(R.id.btn_login_getvalidate);
        mPicValidate_iv = (ImageView) findViewById(R.id.iv_pic_validate);
        // Each later captcha refresh calls createBitmap again and clears the input. Input is
        // always compared with PicCodeUtil.getInstance().getCode(), ignoring case.
        mPicValidate_iv.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
        mPicValidate_el = (EditTextLayout) findViewById(R.id.et_login_pic_validate);
        mLogin_tv = (TextView) findViewById(R.id.login_phone_tv);
        // All three watchers apply the same rule after updating their own flag: enable the login
        // button only if the phone, SMS code and captcha fields are all non-empty. Any empty field
        // disables it.
        mPhoneNum_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    phoneFilled = true;
                } else {
                    phoneFilled = false;
                }
                if (phoneFilled && validateFilled) {
                    if (picValidateFilled) {
                        mLogin_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                        mLogin_tv.setEnabled(true);
                    } else {
                        mLogin_tv.setBackgroundResource(R.drawable.shape_login_btn_bg);
                        mLogin_tv.setEnabled(false);
                    }
                } else {
                    mLogin_tv.setBackgroundResource(R.drawable.shape_login_btn_bg);
                    mLogin_tv.setEnabled(false);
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
                if (!TextUtils.isEmpty(s.toString())) {
                    validateFilled = true;
                } else {
                    validateFilled = false;
                }
                if (phoneFilled && validateFilled) {
                    if (picValidateFilled) {
                        mLogin_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                        mLogin_tv.setEnabled(true);
                    } else {
                        mLogin_tv.setBackgroundResource(R.drawable.shape_login_btn_bg);
                        mLogin_tv.setEnabled(false);
                    }
                } else {
                    mLogin_tv.setBackgroundResource(R.drawable.shape_login_btn_bg);
                    mLogin_tv.setEnabled(false);
                }

            }
        });
        mPicValidate_el.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    picValidateFilled = true;
                } else {
                    picValidateFilled = false;
                }
                if (phoneFilled && validateFilled) {
                    if (picValidateFilled) {
                        mLogin_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                        mLogin_tv.setEnabled(true);
                    } else {
                        mLogin_tv.setBackgroundResource(R.drawable.shape_login_btn_bg);
                        mLogin_tv.setEnabled(false);
                    }
                } else {
                    mLogin_tv.setBackgroundResource(R.drawable.shape_login_btn_bg);
                    mLogin_tv.setEnabled(false);
                }
                //图片验证码正确时自动获取一次短信验证码
                if (phoneFilled && picValidateFilled) {
                    if (s.toString().trim().length() == 4 && PicCodeUtil.getInstance().getCode().equalsIgnoreCase(s.toString().trim())) {
                        if (isAutoSendMessageCount == 0) {
                            if (ValidateUtils.checkPhone(mPhoneNum_et.getmContent_et())) {
                                isGetValidate = true;
                                isAutoSendMessage = true;
                                // Unlike the other requests, this signature is MD5 of path, phone
                                // and secret key, with no timestamp.
                                mLoginPresenter.getValidate(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/authcodes/" + mPhoneNum_et.getText() + UrlUtils.SECRETKEY), mPhoneNum_et.getText());
                            }

                        }
                    }
                }

            }
        });
        findViewById(R.id.login_qq_iv).setOnClickListener(this);
        findViewById(R.id.login_wb_iv).setOnClickListener(this);
        findViewById(R.id.login_wx_iv).setOnClickListener(this);
        findViewById(R.id.iv_login_back).setOnClickListener(this);

        mGetValidate_tv.setOnClickListener(this);
        mPicValidate_iv.setOnClickListener(this);
        mLogin_tv.setOnClickListener(this);
        // Receives the WeChat auth code under the action "wx_code_result", the same value as
        // WXRESULT_ACTION. On API 33 and later it is registered as not exported, so only this
        // app's broadcasts reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_code_result");
        mWXLoginBroadcastReciver = new WXLoginBroadcastReciver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mWXLoginBroadcastReciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mWXLoginBroadcastReciver, filter);
        }
        // Loads any saved Weibo token. loginWBResponse reads its uid, and AuthListener replaces it
        // after a successful authorization.
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes attachView and the receiver registration from setUpView.
        if (mLoginPresenter != null) {
            mLoginPresenter.detachView();
        }
        if (mWXLoginBroadcastReciver != null) {
            unregisterReceiver(mWXLoginBroadcastReciver);
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void onNavigationBtnClicked() {
        super.onNavigationBtnClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhoneBindActivity answers with result code 34 and extras isBind, phone and newMemberId.
        // The phone is written into the info object of the current type so finishThis saves it. A
        // missing intent or isBind false leaves the screen open.
        if (requestCode == LOGIN_PHONE_BIND && resultCode == 34) {
            if (data != null) {
                boolean isBind = data.getBooleanExtra("isBind", false);
                if (isBind) {
                    String phone = data.getStringExtra("phone");
                    newMemberId = data.getStringExtra("newMemberId");
                    switch (type) {
                        case TYPE_WX:
                            wxUserInfo.setBindMobile(phone);
                            break;
                        case TYPE_WB:
                            wbUserInfo.setBindMobile(phone);
                            break;
                        case TYPE_QQ:
                            qqUserInfo.setBindMobile(phone);
                            break;
                    }
                    finishThis();

                }
            }

        } else {
            // All other results go to the SDKs: Weibo's SsoHandler if a Weibo login started,
            // Tencent's static handler with the QQ listener for request code 11101, and the
            // Tencent instance if one exists.
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            if (requestCode == 11101) {
                Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            }
            if (mTencent != null) {
                mTencent.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    private void saveUserInfo() {
        finishThis();

    }

    /**
     * QQ登录
     */
    private void login_QQ() {
        // One loading dialog is created lazily and shared by all login methods.
        if (myLoadingDialog == null) {
            myLoadingDialog = new MyLoadingDialog(this)
                    .setLoadingText(R.string.loading_login_tips);
        }
        myLoadingDialog.show();
        if (mTencent == null) {
            // The Tencent instance is built once with the app context. Each login makes a new
            // listener, and onActivityResult passes the latest one to the static handler.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppStatusTracker.getInstance().getAppContext());
        }
        mIUiListener = new BaseUiListener();
        mTencent.login(this, "all", mIUiListener);
    }

    /**
     * 微信登录
     */
    private void login_WX() {
        if (myLoadingDialog == null) {
            myLoadingDialog = new MyLoadingDialog(this)
                    .setLoadingText(R.string.loading_login_tips);
        }
        myLoadingDialog.show();
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        }
        // Without WeChat installed only a toast shows. Otherwise the auth request is sent, and its
        // code is expected back through the "wx_code_result" broadcast.
        if (!mWXApi.isWXAppInstalled()) {
            ToastUtils.showShort(this, getString(R.string.pls_install_newwechart_tips));
        } else {
            mWXApi.registerApp("YOUR_WX_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "norbelix_zhixun";
            mWXApi.sendReq(req);
        }

    }

    /**
     * Server login for WeChat. openid is sent as wxId, unionid as wxUid, and the avatar is forced
     * to https. The reply arrives as WXUserInfo.
     */
    private void loginWXResponse(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("wxId", mWXResultInfo.getOpenid());
        paramsMap.put("nickName", mWXResultInfo.getNickname());
        paramsMap.put("wxUid", mWXResultInfo.getUnionid());
        paramsMap.put("headImg", httpToHttps(mWXResultInfo.getHeadimgurl()));
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        mLoginPresenter.login_WX(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/loginmethod=wx" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
    }

    /**
     * 微博登录
     */
    private void login_WB() {
        if (myLoadingDialog == null) {
            myLoadingDialog = new MyLoadingDialog(this)
                    .setLoadingText(R.string.loading_login_tips);
        }
        myLoadingDialog.show();
        // A new SsoHandler for each attempt, kept in the field so onActivityResult can forward the
        // SSO result to it.
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * 手机登录
     */
    private void login_Phone() {
        if (myLoadingDialog == null) {
            myLoadingDialog = new MyLoadingDialog(this)
                    .setLoadingText(R.string.loading_login_tips);
        }
        myLoadingDialog.show();
        // Sends the typed phone and the current UserInfoUtils.id. That id may be empty or a member
        // id left by a third-party login. The SMS code sits in the signature right after the path
        // and is also passed on its own.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("bindMobile", mPhoneNum_et.getText());
        paramsMap.put("memberId", UserInfoUtils.id);
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        mLoginPresenter.login_Phone(MD5Utils.getMD5Str32("/zhixun-app/rest/mobile/login/" + mValidate_et.getText() + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                RequestUtils.getRequestBody(strEntity),
                mValidate_et.getText());
    }

    /**
     * Parses the QQ profile JSON with Gson into mQQResultInfo, which handleQQResponse reads later.
     * It then asks for the unionid with the Tencent access token, and the reply arrives as
     * QQUnionIdInfo.
     */
    private void getQQUnionId(Object response) {
        Gson gson = new Gson();
        mQQResultInfo = gson.fromJson(response.toString(), QQResultInfo.class);
        mLoginPresenter.getQQUnionId(mTencent.getAccessToken());
    }

    /**
     * @param http 把http转成https
     * @return https
     */
    private String httpToHttps(String http) {
        if (http == null) {
            return "";
        } else {
            if (http.startsWith("http://")) {
                return "https://" + http.substring("http://".length());
            } else {
                return http;
            }
        }

    }

    /**
     * 登录QQ
     *
     * @param info unionId的返回信息
     */
    private void handleQQResponse(QQUnionIdInfo info) {
        // qqId is the unionid, not the openid. The avatar uses figureurl_qq_2 unless it is null or
        // contains the fixed marker string, in which case figureurl_qq_1 is used.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("qqId", info.getUnionid());
        paramsMap.put("nickName", mQQResultInfo.getNickname());
        if (mQQResultInfo.getFigureurl_qq_2() == null) {
            paramsMap.put("headImg", httpToHttps(mQQResultInfo.getFigureurl_qq_1()));
        } else if (mQQResultInfo.getFigureurl_qq_2().contains("F2E91CB3AD16068BFD466C64F127A561")) {
            paramsMap.put("headImg", httpToHttps(mQQResultInfo.getFigureurl_qq_1()));
        } else {
            paramsMap.put("headImg", httpToHttps(mQQResultInfo.getFigureurl_qq_2()));
        }
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        mLoginPresenter.login_QQ(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/loginmethod=qq" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
    }

    /**
     * 获取微博用户信息回调
     *
     * @param token token
     */
    private void handleWBResponse(Oauth2AccessToken token) {
        // Token and uid from the Weibo SDK. The profile reply arrives as WBResultInfo.
        mLoginPresenter.getWBUserInfo(token.getToken(), token.getUid());
    }

    private void loginWBResponse() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // mbgId comes from mAccessToken, which AuthListener set before this chain began.
        paramsMap.put("mbgId", mAccessToken.getUid());
        paramsMap.put("nickName", mWBResultInfo.getName());
        paramsMap.put("headImg", httpToHttps(mWBResultInfo.getAvatar_hd()));
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        mLoginPresenter.login_WB(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/loginmethod=mbg" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
    }

    /**
     * 微博登录回调
     */
    class AuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            LoginActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                        handleWBResponse(token);
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.toast_auth_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }

        @Override
        public void cancel() {
            Toast.makeText(LoginActivity.this, getString(R.string.toast_cancel_auth), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtils.showLong(LoginActivity.this, "Auth exception : " + errorMessage.getErrorMessage());
        }
    }

    /**
     * QQ登录回调
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {

            // Expects a JSONObject with openid, access_token and expires_in. Setting them on
            // mTencent makes getQQToken carry them into the UserInfo request, whose success
            // continues at getQQUnionId. A missing key throws JSONException, which is only
            // printed, and the chain stops.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        getQQUnionId(response);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ToastUtils.showShort(LoginActivity.this, getString(R.string.login_qq_error));
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.e(TAG, getString(R.string.login_cancel));
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(LoginActivity.this, getString(R.string.toast_auth_failed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, getString(R.string.toast_cancel_auth), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void clickEvent(View v) {
        // Each click listener set in setUpView is handled here by view id.
        switch (v.getId()) {
            //login_qq
            case R.id.login_qq_iv:
                login_QQ();
                break;
            //login_wb
            case R.id.login_wb_iv:
                login_WB();
                break;
            //login_wx
            case R.id.login_wx_iv:
                login_WX();
                break;
            //获取验证码
            case R.id.btn_login_getvalidate:
                // Sending needs a valid phone and a captcha that matches ignoring case. Either
                // failure shows a toast, generates a new captcha and clears its input.
                if (ValidateUtils.checkPhone(mPhoneNum_et.getmContent_et())) {
                    if (PicCodeUtil.getInstance().getCode().equalsIgnoreCase(mPicValidate_el.getText())) {
                        isGetValidate = true;
                        mLoginPresenter.getValidate(MD5Utils.getMD5Str32("/zhixun-app/rest/api/member/authcodes/" + mPhoneNum_et.getText() + UrlUtils.SECRETKEY), mPhoneNum_et.getText());
                    } else {
                        ToastUtils.showShort(this, getString(R.string.tips_pic_validate));
                        mPicValidate_iv.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
                        mPicValidate_el.setText("");
                    }

                } else {
                    ToastUtils.showShort(this, getString(R.string.tips_phone_validate));
                    mPicValidate_iv.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
                    mPicValidate_el.setText("");
                }
                break;
            case R.id.login_phone_tv:
                // The captcha is checked again at login time. A mismatch only shows a toast,
                // without a new image.
                if (PicCodeUtil.getInstance().getCode().equalsIgnoreCase(mPicValidate_el.getText())) {
                    login_Phone();
                } else {
                    ToastUtils.showShort(this, getString(R.string.tips_pic_validate));
                }
                break;
            case R.id.iv_pic_validate:
                mPicValidate_iv.setImageBitmap(PicCodeUtil.getInstance().createBitmap());
                mPicValidate_el.setText("");
                break;
            case R.id.iv_login_back:
                finish();
                break;
        }
    }

    /**
     * 微信登录结果显示广播接收器
     */
    class WXLoginBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // WeChat step one: the broadcast's code is exchanged for an access token with grant
            // type authorization_code. The reply arrives as WXATokenResult.
            String code = intent.getStringExtra("code");
            mLoginPresenter.getAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code");
        }
    }

    public static final int LOGIN_SUCCESS = 200;
    /**
     * Equals the action string the receiver filter uses in setUpView, so a sender must use exactly
     * this value.
     */
    public static final String WXRESULT_ACTION = "wx_code_result";
}
