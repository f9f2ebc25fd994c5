/*
 * Shows a fixed card dialog, 300dp wide, whose confirm view reports to a caller's listener and
 * then closes the dialog. Callers go through the nested Builder: construct it, call create() to
 * inflate the layout and build the dialog, optionally change touch-outside cancelling, set the
 * listener, then call show(). The dialog ignores the back key.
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
import android.widget.TextView;

import com.norbelix.zhixun.R;

//弹出的卡的方式
public class CardDemoDialog extends Dialog {

    /**
     * Uses the app's MyAlertDialog style; Builder.create() builds the dialog through this
     * constructor.
     */
    public CardDemoDialog(@NonNull Context context) {
        super(context, R.style.MyAlertDialog);
    }

    public CardDemoDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CardDemoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Left empty so the back key neither cancels nor dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    // 静态内部类，对Dialog进行一系列的初始化
    public static class Builder {
        private Context mContext;

        /**
         * Null until create() runs, so setCanceledOnTouchOutside, forceUpdating and show all need
         * create() called first.
         */
        private CardDemoDialog mUpdateDialog;
        private TextView mSure_nocancel;
        private IUpdateDialogListener mIUpdateDialogListener;


        public Builder(Context context) {
            mContext = context;
        }

        // 设置是否点击外面会取消
        public Builder setCanceledOnTouchOutside(boolean b) {
            mUpdateDialog.setCanceledOnTouchOutside(b);
            return this;
        }

        /**
         * Makes outside taps keep the dialog open; with the back key already ignored, the user has
         * to go through the confirm view.
         */
        public Builder forceUpdating() {
            setCanceledOnTouchOutside(false);
            return this;
        }

        public Builder create() {
            // Inflated with a null parent, so the root's own layout params are dropped and the
            // size is given in setContentView below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.widget_carddemodialog, null);
            mUpdateDialog = new CardDemoDialog(mContext);
            mSure_nocancel = (TextView) view.findViewById(R.id.dlg_nocancel_tv_sure);

            // 调整dialog背景大小
            float density = mContext.getResources().getDisplayMetrics().density;
            // 300dp converted to pixels, e.g. density 2.0 gives 600 px; the height wraps the
            // content.
            int width = (int) (300 * density);
            mUpdateDialog.setContentView(view, new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mSure_nocancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dialog is dismissed, and setBtnListener must
                    // have been called before the user taps, since the field is called directly.
                    mIUpdateDialogListener.sure(v);
                    mUpdateDialog.dismiss();
                }
            });
            return this;
        }

        public void show() {
            mUpdateDialog.show();
        }

        public Builder setBtnListener(IUpdateDialogListener iUpdateDialogListener) {
            mIUpdateDialogListener = iUpdateDialogListener;
            return this;
        }

        /**
         * Callback the caller passes to setBtnListener; sure receives the tapped confirm view.
         */
        public interface IUpdateDialogListener {
            void sure(View view);

            void close(View view);
        }
    }

}
