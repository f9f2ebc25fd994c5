/*
 * Shows a confirmation dialog with the bound phone number in a custom font and a tick button that
 * switches the confirm button between enabled and disabled. The Builder builds the dialog and all
 * its views inside create(), so setCanceledOnTouchOutside, forceUpdating and show only work after
 * create() has run. setBtnListener must be called before confirm is clicked. Confirm calls the
 * listener's sure and then dismisses the dialog, while a separate text view opens a risk-warning
 * page in a web view activity and leaves the dialog open.
 */
package com.norbelix.zhixun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.ui.activity.AgentWebViewActivity;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

public class InvestSureDialog extends Dialog {

    public InvestSureDialog(@NonNull Context context) {
        super(context, R.style.MyAlertDialog);
    }

    public InvestSureDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected InvestSureDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Replaces the default back handling with nothing, so pressing back neither cancels nor
     * dismisses this dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Dialog内部的Builder类
     */
    public static class Builder {
        private Context mContext;
        private Builder.IUpdateDialogListener mIUpdateDialogListener;
        private InvestSureDialog mUpdateDialog;
        private TextView mSure_nocancel;
        private Button mCheck_btn;
        /**
         * Tick state of mCheck_btn: starts false and is flipped only by that button's click
         * handler.
         */
        private boolean isCheck;
        private TextView mPhone_tv;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Requires create() first, because mUpdateDialog stays null until create() assigns it.
         */
        public Builder setCanceledOnTouchOutside(boolean bo) {
            mUpdateDialog.setCanceledOnTouchOutside(bo);
            return this;
        }

        /**
         * Blocks only outside-touch cancelling; since back is ignored too, the user can leave the
         * dialog only through the confirm button.
         */
        public Builder forceUpdating() {
            setCanceledOnTouchOutside(false);
            return this;
        }

        public Builder create() {
            // 获取LayoutInflater对象
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.widget_investsuredialog, null);
            // 创建dialog对象
            mUpdateDialog = new InvestSureDialog(mContext);

            // 获取dialog中的所有顶级控件
            mSure_nocancel = (TextView) layout.findViewById(R.id.dlg_nocancel_tv_sure);
            mPhone_tv = (TextView)layout.findViewById(R.id.tv_phonenum);
            // The font is loaded from the app assets on every create() call, and createFromAsset
            // throws if no asset with this name is bundled.
            Typeface mtypeface = Typeface.createFromAsset(mContext.getResources().getAssets(),"DINMittelschrift-Alternate.ttf");
            //改变字体样式
            mPhone_tv.setTypeface(mtypeface);
            // Reads the static bind_phone value once, at create time, so later changes to it do
            // not reach a dialog that is already built.
            mPhone_tv.setText(UserInfoUtils.bind_phone);
            mCheck_btn = (Button)layout.findViewById(R.id.btn_check);
            mCheck_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click toggles the state: ticking shows the success icon, gives confirm
                    // its active background and enables it; unticking restores the empty icon and
                    // the inactive background and disables confirm, so after an untick confirm
                    // cannot be clicked until ticked again.
                    if(!isCheck){
                        mCheck_btn.setBackground(mContext.getResources().getDrawable(R.drawable.icon_check_success));
                        isCheck = true;
                        mSure_nocancel.setBackgroundResource(R.drawable.shape_product_bottom_bg);
                        mSure_nocancel.setEnabled(true);
                    }else{
                        mCheck_btn.setBackground(mContext.getResources().getDrawable(R.drawable.icon_check_none));
                        mSure_nocancel.setBackgroundResource(R.drawable.shape_product_bottom_false_bg);
                        isCheck = false;
                        mSure_nocancel.setEnabled(false);
                    }
                }
            });
            //设置window属性
            float scale = mContext.getResources().getDisplayMetrics().density;
            // 350 dp converted to pixels and truncated; for example density 2.0 gives a 700 px
            // wide content view whose height wraps its content.
            int value = (int)(350 * scale);
            mUpdateDialog.setContentView(layout, new ViewGroup.LayoutParams(value, ViewGroup.LayoutParams.WRAP_CONTENT));

            mSure_nocancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sure runs before dismiss, so the listener sees the dialog still showing.
                    mIUpdateDialogListener.sure(view);
                    mUpdateDialog.dismiss();
                }
            });

            layout.findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AgentWebViewActivity.class);
                    // The page address is UrlUtils.BASE_URL followed by a fixed path, passed to
                    // the activity under the extra key "url".
                    intent.putExtra("url", UrlUtils.BASE_URL+"zhixun-app/riskWarn.html");
                    mContext.startActivity(intent);
                }
            });
            return Builder.this;
        }

        public void show() {
            mUpdateDialog.show();
        }

        public Builder setBtnListener(Builder.IUpdateDialogListener l) {
            this.mIUpdateDialogListener = l;
            return this;
        }

        public interface IUpdateDialogListener {
            void sure(View v);

            void close(View v);
        }
    }
}
