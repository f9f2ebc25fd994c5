/*
 * First form step of media verification: it collects a media name, an introduction and a head
 * image picked through Matisse. Next is enabled only when all three are present, as tracked by
 * three flags that the text watchers and the picker result update. On Next, the lengths are
 * checked and the name is sent to isNickrepeat. A tag 3 result of 0 starts the image upload, and
 * the tag 4 result writes the name, the introduction and the first uploaded path into
 * MediaAuthActivity.mediaInfo before posting the second step over RxBus. isUploadFile lets
 * complete keep the loading dialog open across both requests.
 */
package com.norbelix.zhixun.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.MediaAuthActivity;
import com.norbelix.zhixun.ui.contract.AuthContract;
import com.norbelix.zhixun.ui.presenter.AuthPresenter;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 填写头像，基本信息
 */
public class AuthOneFragment extends BaseFragment implements AuthContract.View {
    //图片选择请求的requestCode
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Next button; each watcher recomputes its enabled state, and the picker result can also
     * enable it.
     */
    private TextView mNext_tv;
    private boolean isMediaNameFilled;
    private boolean isMediaDetailsFilled;
    /**
     * Set once an image is picked and never cleared, so file is non-null from then on.
     */
    private boolean isChoosePic;
    private EditTextLayout mMediaName_et;
    private EditTextLayout mMediaDetails_et;
    private CircleImageView mMediaHead_iv;
    /**
     * The picked image; read again on the tag 3 result for upload.
     */
    private File file;
    private boolean isUploadFile = false;//用来解决不同请求中的loading
    private MyLoadingDialog mMyLoadingDialog;
    private AuthPresenter mAuthPresenter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_auth_one;
    }

    @Override
    public void attachView() {
        mAuthPresenter = new AuthPresenter();
        mAuthPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        switch (tag) {
            case 3:
                // The result is cast to int, so this tag must deliver an Integer; 0 means the name
                // is free, and any other value shows the duplicate-name toast.
                int status = (int) result;
                if (status == 0) {
                    // If the picked file no longer exists, nothing is uploaded and no further step
                    // is posted.
                    if (file.exists()) {
                        // Set before the upload starts, so a completion with tag 3 now closes the
                        // dialog.
                        isUploadFile = true;
                        Map<String, RequestBody> map = new HashMap<>();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                        // For a file a.jpg the key becomes files";filename="a.jpg; the embedded
                        // quotes end the part name early, so a header written as name="<key>"
                        // carries both the field name files and the file name.
                        map.put("files\";filename=\"" + file.getName(), requestBody);
                        mAuthPresenter.uploadPic(map);
                    }
                } else {
                    if (mMyLoadingDialog != null)
                        mMyLoadingDialog.dismiss();
                    ToastUtils.showShort(activity, "已存在相同媒体号名称");
                }

                break;
            case 4:
                // The upload result is a list of path strings, and only its first entry is kept,
                // matching the single file sent; an empty list would make get(0) throw.
                List<String> path = (List<String>) result;
                // The fields are read again here, so whatever they hold when the upload answers is
                // what gets stored.
                MediaAuthActivity.mediaInfo.setMediaName(mMediaName_et.getText());
                MediaAuthActivity.mediaInfo.setIntroduction(mMediaDetails_et.getText());
                MediaAuthActivity.mediaInfo.setHeadImg(path.get(0));
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_auth_two));
                break;
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {
        // Tags 1 and 2 always close the dialog; tag 3 closes it only when isUploadFile is true,
        // which Next resets and the free-name result sets just before uploading.
        switch (tag) {
            case 1:
            case 2:
                if (mMyLoadingDialog != null)
                    mMyLoadingDialog.dismiss();
                break;
            case 3:
                if (isUploadFile && mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void setUpView(View view) {
        mNext_tv = view.findViewById(R.id.tv_next);
        mNext_tv.setOnClickListener(this);
        mMediaName_et = view.findViewById(R.id.tv_media_name);
        mMediaDetails_et = view.findViewById(R.id.tv_media_details);
        mMediaHead_iv = view.findViewById(R.id.iv_media_head);
        view.findViewById(R.id.rl_choosepic).setOnClickListener(this);
        mMediaName_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher updates only its own flag but checks all three, so clearing either
                // field disables Next again.
                if (!TextUtils.isEmpty(s.toString())) {
                    isMediaNameFilled = true;
                } else {
                    isMediaNameFilled = false;
                }

                if (isMediaNameFilled && isMediaDetailsFilled && isChoosePic) {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mNext_tv.setEnabled(true);
                } else {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_false);
                    mNext_tv.setEnabled(false);
                }
            }
        });

        mMediaDetails_et.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    isMediaDetailsFilled = true;
                } else {
                    isMediaDetailsFilled = false;
                }

                if (isMediaNameFilled && isMediaDetailsFilled && isChoosePic) {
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
    public void setUpData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving the earlier image and flags
        // as they were.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                isChoosePic = true;
                // The picker result can only enable Next; if a field is still empty, the button
                // stays as the watchers left it.
                if (isMediaNameFilled && isMediaDetailsFilled && isChoosePic) {
                    mNext_tv.setBackgroundResource(R.drawable.shape_pruduct_item_btn_normal);
                    mNext_tv.setEnabled(true);
                }
                // The picker request limits the choice to one item, so the first path is the only
                // one.
                file = new File(paths.get(0));
                // Shows the picked file as a circle in the head view; this is only a preview,
                // since the upload reads file itself.
                Glide.with(activity).load(file).transform(new GlideCircleTransform(activity)).fitCenter().into(mMediaHead_iv);
            }
        }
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
            case R.id.tv_next:
                // Example: an introduction of 9 or 101 characters shows the toast and stops here;
                // lengths of 10 and 100 are both accepted.
                if (mMediaDetails_et.getText().length() < 10 || mMediaDetails_et.getText().length() > 100) {
                    ToastUtils.showShort(activity, "媒体简介字数为10~100字");
                    break;
                }
                // The name limit is checked only after the introduction passes, so at most one
                // toast appears per tap; the lower bound for the name is the non-empty check that
                // enabled the button.
                if (mMediaName_et.getText().length() > 8) {
                    ToastUtils.showShort(activity, "媒体名称字数不能超过8字");
                    break;
                }
                // Reset on each attempt, so tag 3 completions in this round follow the new name
                // check rather than an earlier upload.
                isUploadFile = false;
                if (mMyLoadingDialog == null)
                    mMyLoadingDialog = new MyLoadingDialog(activity);
                mMyLoadingDialog.show();
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("mediaName", mMediaName_et.getText());
                String strEntity = RequestUtils.getRequestParams(paramsMap);
                // Signed as getMD5Str32 of the path literal, the parameter string,
                // UrlUtils.SECRETKEY and RequestUtils.getTime(); the same strEntity becomes the
                // body.
                mAuthPresenter.isNickrepeat(MD5Utils.getMD5Str32("/zhixun-app/rest/api/media/isnickrepeatmethod=isnickrepeat" + strEntity
                        + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                break;
            case R.id.rl_choosepic:
                // Picks one item, with the camera allowed. Captured photos go through the
                // com.norbelix.zhixun.fileprovider authority.
                Matisse.from(this).choose(MimeType.ofImage())
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.norbelix.zhixun.fileprovider"))
                        .maxSelectable(1)
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
                break;
        }
    }
}
