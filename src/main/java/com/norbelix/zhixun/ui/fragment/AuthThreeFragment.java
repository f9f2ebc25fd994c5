/*
 * Runs one step of the media authentication flow: it collects proof images, uploads them, and
 * moves the flow on to the fragment_auth_four layout. The chosen image paths live in
 * mPictureProves, which is handed to PictureProveActivity and replaced by what it returns. On
 * Next, a non-empty selection goes to AuthPresenter.uploadPic as a multipart map, and the
 * presenter answers through requestResult and complete. With no images selected, the step is
 * skipped. Either way, results are written to the static MediaAuthActivity.mediaInfo and the next
 * step is requested by posting a ChangeFragmentTag on RxBus.
 */
package com.norbelix.zhixun.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.activity.MediaAuthActivity;
import com.norbelix.zhixun.ui.activity.PictureProveActivity;
import com.norbelix.zhixun.ui.contract.AuthContract;
import com.norbelix.zhixun.ui.presenter.AuthPresenter;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 媒体主认证
 */
public class AuthThreeFragment extends BaseFragment implements AuthContract.View {

    /**
     * Shared by startActivityForResult in clickEvent and the check in onActivityResult, so only
     * the picker's reply is accepted.
     */
    private static final int REQUEST_CODE = 100;
    private TextView mNext_tv;
    /**
     * Local file paths of the chosen proof images. Whether this list is empty decides, in
     * clickEvent, between uploading and skipping straight to the next step.
     */
    private ArrayList<String> mPictureProves = new ArrayList<>();
    /**
     * Created on the first upload and reused after that. It stays null until then, which complete
     * checks for.
     */
    private MyLoadingDialog mMyLoadingDialog;
    private AuthPresenter mAuthPresenter;
    private EditTextLayout et_mediacl;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_auth_three;
    }

    @Override
    public void attachView() {
        // Created here and detached in onDestroy. Replies to uploadPic arrive through
        // requestResult and complete.
        mAuthPresenter = new AuthPresenter();
        mAuthPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // Only tag 4, the image-upload reply, is handled. Replies with any other tag are ignored.
        switch (tag){
            case 4://上传资料图片
                List<String> path = (List<String>) result;
                // A null or empty list leaves the prove fields unchanged, but the material text is
                // still saved and the step still advances.
                if (path!=null&&path.size()>0){
                    for (int i=0;i<path.size();i++){
                        // Each path fills the slot matching its position, so path 0 goes to prove1
                        // and path 5 to prove6. An index of 6 or more matches no case and is
                        // dropped. For example, three paths fill prove1 to prove3 and leave prove4
                        // to prove6 as they were.
                        switch (i){
                            case 0:
                                MediaAuthActivity.mediaInfo.setProve1Img(path.get(i));
                                break;
                            case 1:
                                MediaAuthActivity.mediaInfo.setProve2Img(path.get(i));
                                break;
                            case 2:
                                MediaAuthActivity.mediaInfo.setProve3Img(path.get(i));
                                break;
                            case 3:
                                MediaAuthActivity.mediaInfo.setProve4Img(path.get(i));
                                break;
                            case 4:
                                MediaAuthActivity.mediaInfo.setProve5Img(path.get(i));
                                break;
                            case 5:
                                MediaAuthActivity.mediaInfo.setProve6Img(path.get(i));
                                break;
                        }
                    }
                }
                // After an upload has answered, the material text is written to mediaInfo here.
                MediaAuthActivity.mediaInfo.setMediaMaterial(et_mediacl.getText());
                // The layout id in the tag tells the listener which step to show next.
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_auth_four));//跳转提交资料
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
        view.findViewById(R.id.rl_picture_prove).setOnClickListener(this);
        et_mediacl = view.findViewById(R.id.et_mediacl);
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker fails this check, so the current selection stays as it was.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("pathList");
            // Clearing before adding replaces the selection instead of appending to it, so images
            // removed in the picker are dropped here too. A null or empty result leaves the list
            // empty, and Next then skips the upload.
            mPictureProves.clear();
            if (pathList != null && pathList.size() > 0) {
                mPictureProves.addAll(pathList);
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
            case R.id.rl_picture_prove:
                Intent intent = new Intent(activity, PictureProveActivity.class);
                // The current selection is passed under the same "pathList" key that the result is
                // read from, so the picker opens with it.
                intent.putStringArrayListExtra("pathList", mPictureProves);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_next:
                // With no images the upload is skipped, the material text is written to
                // mediaInfo and step four opens directly.
                if (mPictureProves.size() > 0) {
                    if (mMyLoadingDialog == null) {
                        mMyLoadingDialog = new MyLoadingDialog(activity);
                    }
                    mMyLoadingDialog.show();
                    Map<String, RequestBody> map = new HashMap<>();
                    for (int i=0;i<mPictureProves.size();i++){
                        File file = new File(mPictureProves.get(i));
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                        // The key puts the file name into the multipart part header. For the
                        // first image "/a/b/p1.jpg" the key is files";filename="0_p1.jpg. The
                        // index prefix keeps images with the same file name on separate keys.
                        map.put("files\";filename=\"" + i + "_" + file.getName(), requestBody);
                    }
                    // Moving to the next step waits for requestResult to receive tag 4.
                    mAuthPresenter.uploadPic(map);
                }else {
                    MediaAuthActivity.mediaInfo.setMediaMaterial(et_mediacl.getText());
                    RxBus.get().post(new RxbusTag.ChangeFragmentTag(R.layout.fragment_auth_four));
                }
                break;
        }
    }
}
