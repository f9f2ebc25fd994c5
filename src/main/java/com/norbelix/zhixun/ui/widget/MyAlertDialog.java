/*
 * Builds a general alert dialog with a message and either a two-button row (left cancel, right
 * confirm) or, when created with hasCancel false, a single confirm button instead of the row.
 * Every view field is assigned in create(boolean), so all setters must be called after create and
 * before show, or they dereference null fields. Each button first notifies the
 * IMyAlertDialogListener set through setBtnListener and then dismisses the dialog, so the listener
 * must be set before any click.
 */
package com.norbelix.zhixun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelix.zhixun.R;

public class MyAlertDialog extends Dialog {
    public MyAlertDialog(Context context) {
        super(context, R.style.MyAlertDialog);
    }

    public MyAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 该类内部的Builder类
     */
    public static class Builder {
        private Context mContext;
        private IMyAlertDialogListener mIMyAlertDialogListener;
        private MyAlertDialog mMyAlertDialog;
        private TextView mContent;
        private TextView mCancel;
        private TextView mSure;
        private LinearLayout yes_cancel;
        private TextView mSure_nocancel;


        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setMessage(String content) {
            mContent.setText(content);
            return this;
        }

        public Builder setMessage(int resId) {
            mContent.setText(resId);
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            mContent.setGravity(gravity);
            return this;
        }

        public Builder setLeftText(String content) {
            mCancel.setText(content);
            return this;
        }

        public Builder setLeftText(int resId) {
            mCancel.setText(resId);
            return this;
        }

        /**
         * Writes both confirm views, so the label is right whichever of the two layouts
         * create(boolean) left visible.
         */
        public Builder setRightText(String content) {
            mSure.setText(content);
            mSure_nocancel.setText(content);
            return this;
        }

        public Builder setRightText(int resId) {
            mSure.setText(resId);
            mSure_nocancel.setText(resId);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean bo) {
            mMyAlertDialog.setCanceledOnTouchOutside(bo);
            return this;
        }

        public Builder create() {
            // The no-argument form passes true, keeping the two-button row.
            return create(true);//默认显示两个按钮
        }


        public Builder create(boolean hasCancel) {
            // 获取LayoutInflater对象
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.widget_alertdialog, null);
            // 创建dialog对象
            mMyAlertDialog = new MyAlertDialog(mContext);

            // 获取dialog中的所有顶级控件
            mContent = (TextView) layout.findViewById(R.id.dlg_tv_content);
            mCancel = (TextView) layout.findViewById(R.id.dlg_tv_cancel);
            mSure = (TextView) layout.findViewById(R.id.dlg_tv_sure);
            yes_cancel = (LinearLayout) layout.findViewById(R.id.ll_yes_cancel);
            mSure_nocancel = (TextView) layout.findViewById(R.id.dlg_nocancel_tv_sure);

            //对象化时, 根据是否显示两个按钮显示出不同的布局
            if (!hasCancel) {
                yes_cancel.setVisibility(View.GONE);
                mSure_nocancel.setVisibility(View.VISIBLE);
            }

            //设置window属性
            float scale = mContext.getResources().getDisplayMetrics().density;
            // 300 dp in pixels, truncated toward zero; at density 3.0 this is 900 px and at 1.5 it
            // is 450 px, while the height wraps content.
            int value = (int) (300 * scale);
            mMyAlertDialog.setContentView(layout, new ViewGroup.LayoutParams(value, ViewGroup.LayoutParams.WRAP_CONTENT));
            //创建Dialog并添加事件
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    mIMyAlertDialogListener.cancel(view);
                    mMyAlertDialog.dismiss();
                }
            });
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIMyAlertDialogListener.sure(view);
                    mMyAlertDialog.dismiss();
                }
            });
            // Behaves exactly like mSure, so callers handle confirmation through one sure() path
            // for both layouts.
            mSure_nocancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIMyAlertDialogListener.sure(view);
                    mMyAlertDialog.dismiss();
                }
            });
            return Builder.this;
        }

        public void show() {
            mMyAlertDialog.show();
        }

        public Builder setBtnListener(IMyAlertDialogListener l) {
            this.mIMyAlertDialogListener = l;
            return this;
        }

        /**
         * sure is reached from either confirm view; cancel only from the left button of the
         * two-button row.
         */
        public interface IMyAlertDialogListener {
            void sure(View v);

            void cancel(View v);
        }
    }

}
