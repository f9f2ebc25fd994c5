/*
 * Runs the identity step of the media authentication flow. Name, ID number and address must be
 * filled and a hand-held ID photo picked before Next is enabled. Four booleans record those
 * conditions. Three TextWatchers and onActivityResult each update one of them and then recheck all
 * four to set the Next button's state. On Next, the ID number is validated and the photo uploaded
 * through AuthPresenter. Only when the upload answers in requestResult are the form values copied
 * into the static MediaAuthActivity.mediaInfo and fragment_auth_three requested over RxBus.
 */
package com.norbelix.zhixun.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.MediaAuthActivity;
import com.norbelix.zhixun.ui.contract.AuthContract;
import com.norbelix.zhixun.ui.presenter.AuthPresenter;
import com.norbelix.zhixun.ui.widget.CardDemoDialog;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.norbelix.zhixun.util.ValidateUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 媒体主认证
 */
public class AuthTwoFragment extends BaseFragment implements AuthContract.View {

    private ImageView iv_head_hand;
    private EditTextLayout et_name;
    private EditTextLayout et_card;
    private TextView tv_phonenum;
    private EditTextLayout et_wechart;
    private EditTextLayout et_qq;
    private EditTextLayout et_email;
    private EditTextLayout et_yyaddress;
    private TextView mNext_tv;
    /**
     * Each of these four flags has one writer: its field's watcher, or onActivityResult for the
     * photo flag. Next is enabled only when all four are true.
     */
    private boolean nameFilled;
    private boolean cardFilled;
    private boolean addressFilled;
    private boolean isChoosePic;//是否选中了一张手持身份证照片作认证媒体主
    /**
     * The picked photo, set in onActivityResult from the first returned path and uploaded on Next.
     */
    private File file;
    private static final int REQUEST_CODE_CHOOSE = 23;
    private AuthPresenter mAuthPresenter;
    private MyLoadingDialog mMyLoadingDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_auth_two;
    }

    @Override
    public void attachView() {
        mAuthPresenter = new AuthPresenter();
        mAuthPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        switch (tag){
            case 4://上传图片
                // Only the first uploaded path is used, as the ID photo.
                List<String> result2 = (List<String>) result;
                // The form values reach mediaInfo only here, after the upload answers. Leaving the
                // step before that stores none of them.
                MediaAuthActivity.mediaInfo.setLinkMan(et_name.getText());
                MediaAuthActivity.mediaInfo.setCardNo(et_card.getText());
                // The phone number comes from UserInfoUtils.bind_phone, the same value shown
                // read-only in tv_phonenum, not from user input.
                MediaAuthActivity.mediaInfo.setBindMobile(UserInfoUtils.bind_phone);
                MediaAuthActivity.mediaInfo.setQqNum(et_qq.getText());
                MediaAuthActivity.mediaInfo.setWxNum(et_wechart.getText());
                MediaAuthActivity.mediaInfo.setMailbox(et_email.getText());
                MediaAuthActivity.mediaInfo.setAddress(et_yyaddress.getText());
                MediaAuthActivity.mediaInfo.setIdPhoto(result2.get(0));
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_auth_three));
                break;
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
        if (mMyLoadingDialog != null) {
            mMyLoadingDialog.dismiss();
        }
    }

    @Override
    public void setUpView(View view) {
        mNext_tv = view.findViewById(R.id.tv_next);
        mNext_tv.setOnClickListener(this);
        view.findViewById(R.id.rl_choosepic).setOnClickListener(this);
        view.findViewById(R.id.tv_demo).setOnClickListener(this);

        iv_head_hand = view.findViewById(R.id.iv_head_hand);
        et_name = view.findViewById(R.id.et_name);//真实姓名
        et_card = view.findViewById(R.id.et_card);//身份证号
        tv_phonenum = view.findViewById(R.id.tv_phonenum);//手机号
        // The phone is shown for display only. It has no watcher and no flag.
        tv_phonenum.setText(UserInfoUtils.bind_phone);
        et_wechart = view.findViewById(R.id.et_wechart);//微信
        et_qq = view.findViewById(R.id.et_qq);//QQ
        et_email = view.findViewById(R.id.et_email);//邮箱
        et_yyaddress = view.findViewById(R.id.et_yyaddress);//运营详细地址
        // Each watcher sets its own flag and then re-evaluates all four. The same condition also
        // appears in onActivityResult, so a new required field has to be added to all four checks.
        et_name.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty only tests the length, so a name of just spaces, such as " ",
                // counts as filled.
                if (!TextUtils.isEmpty(editable.toString())) {
                    nameFilled = true;
                } else {
                    nameFilled = false;
                }
                // When all four flags are true, the button gets the normal background and is
                // enabled. Otherwise it gets the _false background and is disabled.
                if (nameFilled && cardFilled && addressFilled && isChoosePic) {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mNext_tv.setEnabled(true);
                } else {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mNext_tv.setEnabled(false);
                }
            }
        });
        et_card.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    cardFilled = true;
                }else {
                    cardFilled = false;
                }
                if (nameFilled && cardFilled && addressFilled && isChoosePic) {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mNext_tv.setEnabled(true);
                } else {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mNext_tv.setEnabled(false);
                }
            }
        });
        et_yyaddress.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    addressFilled = true;
                }else {
                    addressFilled = false;
                }
                if (nameFilled && cardFilled && addressFilled && isChoosePic) {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mNext_tv.setEnabled(true);
                } else {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mNext_tv.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            // An empty selection keeps both the earlier photo and its flag.
            if (paths != null && paths.size() > 0) {
                isChoosePic = true;
                // This branch only ever enables the button. Picking a photo can complete the set
                // of conditions but cannot break it.
                if (nameFilled && cardFilled && addressFilled && isChoosePic) {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mNext_tv.setEnabled(true);
                }
                // Only the first path is taken, which matches maxSelectable(1).
                file = new File(paths.get(0));
                // Shows the picked file as a circular preview in iv_head_hand.
                Glide.with(activity)
                        .load(file)
                        .transform(new GlideCircleTransform(activity))
                        .fitCenter()
                        .into(iv_head_hand);
            }
        }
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
            case R.id.rl_choosepic:
                // Opens the Matisse picker for a single image, with camera capture allowed.
                // Captures are stored through the given FileProvider authority, and the picker is
                // locked to portrait. Its result arrives in onActivityResult under
                // REQUEST_CODE_CHOOSE.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true,"com.norbelix.zhixun.fileprovider"))
                        .maxSelectable(1)
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
                break;
            case R.id.tv_demo://查看实例图
                // Shows the example dialog. Its sure button opens the same picker as rl_choosepic,
                // and close does nothing extra.
                CardDemoDialog.Builder builder = new CardDemoDialog.Builder(activity);
                builder.create().setBtnListener(new CardDemoDialog.Builder.IUpdateDialogListener() {
                    @Override
                    public void close(View v) {

                    }

                    @Override
                    public void sure(View v) {
                        Matisse.from(AuthTwoFragment.this)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true,"com.norbelix.zhixun.fileprovider"))
                                .maxSelectable(1)
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .imageEngine(new GlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    }
                }).show();
                break;
            case R.id.tv_next:
                //校验身份证
                if (!ValidateUtils.checkIDCard(et_card.getmContent_et())) {
                    ToastUtils.showShort(activity, getString(R.string.tips_idcard_validate));
                    return;
                }
                // If the file exists it is uploaded, and the step advances only from
                // requestResult. Otherwise the photo counts as not chosen and Next is disabled
                // until another photo is picked.
                if (file.exists()) {
                    Map<String, RequestBody> map = new HashMap<>();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    // The key puts the file name into the part header, so "/x/id.jpg" gives the
                    // key files";filename="id.jpg. Only one image is sent, so no index prefix is
                    // added.
                    map.put("files\";filename=\"" + file.getName(), requestBody);
                    mAuthPresenter.uploadPic(map);
                    if (mMyLoadingDialog == null) {
                        mMyLoadingDialog = new MyLoadingDialog(activity);
                    }
                    // The dialog is closed in complete once the presenter reports back.
                    mMyLoadingDialog.show();
                }else {
                    isChoosePic = false;
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mNext_tv.setEnabled(false);
                }
                break;
        }
    }
}
