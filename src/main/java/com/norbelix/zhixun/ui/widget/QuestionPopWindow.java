/*
 * Shows a small drop-down menu for a question with a share item plus either a delete item or a
 * tv_jb item, chosen by isMyQuestion: true shows delete, false shows tv_jb. Each item reports a
 * fixed code to ISelectListener and then closes the popup.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelix.zhixun.R;

public class QuestionPopWindow extends PopupWindow {

    private TextView tv_jb;
    private TextView tv_share;
    private TextView tv_delete;
    private ISelectListener mISelectListener;
    private boolean isMyQuestion = false;

    public QuestionPopWindow(Context context,ISelectListener listener,boolean isMyQuestion) {
        super(context);
        mISelectListener = listener;
        // Must be assigned before initView, which reads it to decide which item is visible.
        this.isMyQuestion = isMyQuestion;
        initView(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_quetion_edit, null);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_jb = (TextView) view.findViewById(R.id.tv_jb);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);

        if(isMyQuestion){
            tv_delete.setVisibility(View.VISIBLE);
            tv_jb.setVisibility(View.GONE);
        }else{
            tv_jb.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.GONE);
        }

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Codes are fixed per item: 0 for share, 1 for tv_jb, 2 for delete.
                mISelectListener.select(0);
                dismiss();
            }
        });
        tv_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mISelectListener.select(1);
                dismiss();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mISelectListener.select(2);
                dismiss();
            }
        });
        setContentView(view);
        //宽 高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);// 设置PopupWindow可触摸
        setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        // A BitmapDrawable with no bitmap gives the popup a background that draws nothing;
        // together with focusable and outside-touchable, this lets a tap outside the popup dismiss
        // it.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    public interface ISelectListener {
        void select(int position);
    }
}
