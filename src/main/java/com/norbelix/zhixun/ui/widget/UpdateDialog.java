/*
 * Shows an update prompt with a title, a message, a confirm button and a close icon. The Builder
 * builds the dialog and finds its views in create(), so the text setters, forceUpdating,
 * setCanceledOnTouchOutside and show must follow create(). setBtnListener must come before any
 * click. Confirm only notifies the listener and leaves the dialog open, while the close icon
 * notifies the listener and then dismisses; forceUpdating removes the close icon, so the user has
 * no way to close the prompt.
 */
package com.norbelix.zhixun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelix.zhixun.R;

public class UpdateDialog extends Dialog {
    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.MyAlertDialog);
    }

    public UpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Ignoring back means the prompt closes only through the close icon, or through an outside
     * touch while that is allowed.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Dialog内部的Builder类
     */
    public static class Builder {
        private Context mContext;
        private IUpdateDialogListener mIUpdateDialogListener;
        private UpdateDialog mUpdateDialog;
        private ImageView mClose;
        private TextView mTitle;
        private TextView mContent;
        private TextView mSure_nocancel;


        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Requires create() first, because mTitle is assigned there; the same holds for the
         * message setters and mContent.
         */
        public Builder setTitle(String content) {
            mTitle.setText(content);
            return this;
        }

        public Builder setTitle(int resId) {
            mTitle.setText(resId);
            return this;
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

        public Builder setCanceledOnTouchOutside(boolean bo) {
            mUpdateDialog.setCanceledOnTouchOutside(bo);
            return this;
        }

        /**
         * Hides the close icon and blocks outside-touch cancelling; since back and confirm never
         * dismiss, the dialog then stays on screen with confirm as its only action.
         */
        public Builder forceUpdating() {
            mClose.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
            return this;
        }

        public Builder create() {
            // 获取LayoutInflater对象
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.widget_updatedialog, null);
            // 创建dialog对象
            mUpdateDialog = new UpdateDialog(mContext);

            // 获取dialog中的所有顶级控件
            mTitle = (TextView) layout.findViewById(R.id.dlg_tv_title);
            mContent = (TextView) layout.findViewById(R.id.dlg_tv_content);
            mSure_nocancel = (TextView) layout.findViewById(R.id.dlg_nocancel_tv_sure);
            mClose = (ImageView) layout.findViewById(R.id.close_iv);

            //设置window属性
            float scale = mContext.getResources().getDisplayMetrics().density;
            // 300 dp width in pixels, truncated; density 2.75 gives 825 px.
            int value = (int)(300 * scale);
            mUpdateDialog.setContentView(layout, new ViewGroup.LayoutParams(value, ViewGroup.LayoutParams.WRAP_CONTENT));

            mSure_nocancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No dismiss here, so the dialog remains showing after sure is called.
                    mIUpdateDialogListener.sure(view);
                }
            });
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // close is notified before dismiss, so the listener runs while the dialog is
                    // still visible.
                    mIUpdateDialogListener.close(view);
                    mUpdateDialog.dismiss();
                }
            });
            return Builder.this;
        }

        public void show() {
            mUpdateDialog.show();
        }

        public Builder setBtnListener(IUpdateDialogListener l) {
            this.mIUpdateDialogListener = l;
            return this;
        }

        public interface IUpdateDialogListener {
            void sure(View v);

            void close(View v);
        }
    }
}
