/*
 * Lets the user collect up to six proof pictures in a two-column grid and returns their paths to
 * the caller. mPictureInfos holds one entry per picture and always ends with a single "add" entry.
 * mPicturePaths holds the same paths in the same order without that last entry, so an index
 * removed from one list is removed from the other. maxPicCount tracks how many more files the
 * Matisse picker may return. An edit mode toggled by edit_tv shows delete icons on pictures, and
 * back or the toolbar button returns the current path list.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.PictureInfo;
import com.norbelix.zhixun.util.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片证明页面
 */

public class PictureProveActivity extends BaseActivity {

    /**
     * Invariant: picture entries come first in display order, followed by exactly one entry with
     * isPic false, which is the add button.
     */
    private ArrayList<PictureInfo> mPictureInfos = new ArrayList<>();
    private CommonAdapter mCommonAdapter;
    private static final int REQUEST_CODE_CHOOSE = 23;
    private RecyclerView mRecyclerView;
    private TextView mEditText;
    private boolean isEdit = false;
    /**
     * Sent back to the caller as "pathList"; its index i matches mPictureInfos index i for every
     * picture.
     */
    private ArrayList<String> mPicturePaths = new ArrayList<>();
    /**
     * How many more files the picker may return; the add button opens the picker only while this
     * is above 0.
     */
    private int maxPicCount = 6;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_pictureprove, R.string.app_name, 2);
    }

    @Override
    protected void attachView() {
        // Preloads pictures passed in by the caller before the add entry is appended in
        // setUpView().
        ArrayList<String> pathList = getIntent().getStringArrayListExtra("pathList");
        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                PictureInfo pictureInfo = new PictureInfo();
                pictureInfo.setPath(pathList.get(i));
                pictureInfo.setPic(true);
                mPictureInfos.add(pictureInfo);
                mPicturePaths.add(pathList.get(i));
            }
            // For example, 2 incoming paths leave 6 - 2 = 4 free slots.
            maxPicCount = 6 - mPicturePaths.size();
        }
    }

    @Override
    protected void setUpView() {
        mEditText = (TextView) findViewById(R.id.edit_tv);
        mEditText.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_picture);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        //将数据的宽和高给固定下来，那么在添加条目的时候ReclyclerView就不需要去重新测量每个条目（这样可以提高效率）
        mRecyclerView.setHasFixedSize(true);
        //禁用嵌套滑动
        mRecyclerView.setNestedScrollingEnabled(false);

        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setPic(false);
        // Appended last so that added pictures can be inserted just before it.
        mPictureInfos.add(pictureInfo); //最后添加一个添加按钮

        mCommonAdapter = new CommonAdapter<PictureInfo>(this, R.layout.item_pic, mPictureInfos) {
            @Override
            protected void convert(ViewHolder holder, PictureInfo pictureInfo, int position) {
                AutoUtils.autoSize(holder.getConvertView());
                ImageView imageView = holder.getView(R.id.iv_pic);
                // The add entry never shows a delete icon, even in edit mode.
                if (pictureInfo.isEdit() && pictureInfo.isPic()) {
                    holder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.iv_delete).setVisibility(View.GONE);
                }

                holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position indexes both lists because picture entries and paths line up
                        // and the add entry is last.
                        mPictureInfos.remove(position);
                        mPicturePaths.remove(position);
                        mCommonAdapter.notifyItemRemoved(position);
                        // Rebinds the shifted items so their positions match the lists again.
                        mCommonAdapter.notifyItemRangeChanged(position, mPictureInfos.size() - position); //更新
                        // Each deletion frees one picker slot.
                        maxPicCount++;
                    }
                });
                if (!pictureInfo.isPic()) {  //加号的图片
                    imageView.setImageResource(R.drawable.icon_pic_add);
                }else {
                    File file = new File(mPictureInfos.get(position).getPath());
                    Glide.with(PictureProveActivity.this).load(file).fitCenter().into(imageView);
                }
            }
        };

        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps on pictures do nothing; a tap on the add entry leaves edit mode if it is
                // on, otherwise it opens the picker.
                if (!mPictureInfos.get(position).isPic()) {
                    if (isEdit) { //当前处于编辑状态
                        for (int i = 0; i < mPictureInfos.size(); i++) {
                            mPictureInfos.get(i).setEdit(false);
                        }
                        mEditText.setText("编辑");
                        mCommonAdapter.notifyDataSetChanged();
                        isEdit = false;
                    }else {
                        choosePic();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });

        mRecyclerView.setAdapter(mCommonAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    PictureInfo pictureInfo = new PictureInfo();
                    pictureInfo.setPath(paths.get(i));
                    pictureInfo.setPic(true);
                    // Inserting at size - 1 keeps the add entry last; with 2 pictures plus add
                    // (size 3), the new picture goes to index 2.
                    mPictureInfos.add(mPictureInfos.size() - 1, pictureInfo); //添加在最后的添加按钮之前
                    mPicturePaths.add(paths.get(i));
                }
            }
            //7是最多6张图片加上1个添加按钮
            maxPicCount = 7 - mPictureInfos.size();
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择图片
     */
    private void choosePic() {

        // Caps the picker at the remaining slots so the total stays at six.
        if (maxPicCount > 0) {
            Matisse.from(this)
                    .choose(MimeType.ofAll())
                    .countable(true)
                    .capture(true)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.norbelix.zhixun.fileprovider"))
                    .maxSelectable(maxPicCount)
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }else {
            ToastUtils.showShort(this,"最多只能选择6个文件");
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void onNavigationBtnClicked() {
        Intent intent = new Intent();
        // Returns the paths with RESULT_OK on every exit path, even when nothing changed.
        intent.putStringArrayListExtra("pathList",mPicturePaths);
        setResult(RESULT_OK,intent);
        super.onNavigationBtnClicked();
    }

    @Override
    public void onBackPressed() {
        onNavigationBtnClicked();
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onNavigationBtnClicked();
                break;
            case R.id.edit_tv:
                // Turns the edit flag on or off for every entry, including the add entry, then
                // redraws the whole grid.
                if (isEdit) { //当前处于编辑状态，则要变换成非编辑状态
                    for (int i = 0; i < mPictureInfos.size(); i++) {
                        mPictureInfos.get(i).setEdit(false);
                    }
                    mEditText.setText("编辑");
                    mCommonAdapter.notifyDataSetChanged();
                    isEdit = false;
                } else {
                    for (int i = 0; i < mPictureInfos.size(); i++) {
                        mPictureInfos.get(i).setEdit(true);
                    }
                    mEditText.setText("取消编辑");
                    mCommonAdapter.notifyDataSetChanged();
                    isEdit = true;
                }
                break;
        }
    }
}
