/*
 * Presents a bottom-anchored dialog as wide as the screen, with a PickerView of strings plus
 * confirm and cancel buttons, reporting the chosen index or the cancel to an IChooseBankDialog
 * callback. Every constructor runs init, which inflates the layout, wires both buttons, sets the
 * content, then sizes and positions the window through windowDeploy. Callers fill the picker with
 * setData after construction. The screen width used for the window is read once and cached in a
 * static field shared by all instances.
 */
package com.norbelix.zhixun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norbelix.zhixun.R;

import java.util.ArrayList;

public class ChooseBankDialog extends Dialog {
    private PickerView mPickerView;
    private TextView mSure;
    private TextView mCancel;
    private TextView mTitle;
    private IChooseBankDialog mIChooseBankDialog;

    public ChooseBankDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Only this constructor stores mIChooseBankDialog, which both buttons call when tapped.
     */
    public ChooseBankDialog(@NonNull Context context, IChooseBankDialog iChooseBankDialog) {
        super(context);
        mIChooseBankDialog = iChooseBankDialog;
        init(context);
    }

    public ChooseBankDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected ChooseBankDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Replaces the picker's items; the index later passed to sure comes from
     * mPickerView.getPosition(), so it refers to this list.
     */
    public void setData(ArrayList<String> datas) {
        mPickerView.setData(datas);
    }

    private void init(Context context) {
        View v = View.inflate(context, R.layout.widget_choosebank, null);
        mPickerView = (PickerView) v.findViewById(R.id.bank_pv);
        mCancel = (TextView) v.findViewById(R.id.cancel_tv);
        mSure = (TextView) v.findViewById(R.id.sure_tv);
        mTitle = (TextView) v.findViewById(R.id.title_tv);

        //去除分割线
        if (Build.VERSION.SDK_INT < 19)// old
        {
            //获取标题分割线
            int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(divierId);
            //设置为透明
            divider.setBackgroundColor(context.getResources().getColor(R.color.app_transparent));
        }

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first, then the dialog cancels itself, so any OnCancelListener
                // fires after the caller has been told.
                mIChooseBankDialog.cancel();
                ChooseBankDialog.this.cancel();
            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the picker's current index, e.g. 2 when the third string given to setData
                // is selected.
                mIChooseBankDialog.sure(mPickerView.getPosition());
                ChooseBankDialog.this.cancel();
            }
        });
        setContentView(v);
        // Runs from the constructor, so animation, width and gravity are fixed before the first
        // show().
        windowDeploy(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public interface IChooseBankDialog {
        void sure(int position);

        void cancel();
    }


    /**
     * Shared by every instance; -1 marks a width not yet measured.
     */
    private static int screenWidth = -1;

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        // Measured on the first call only; later calls return the cached pixel width without
        // querying the WindowManager, whatever context they pass.
        if (screenWidth < 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }


    public void windowDeploy(Context ct) {
        Window window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.dialogWindowAnimTop); // 设置窗口弹出动画
        window.setBackgroundDrawableResource(android.R.color.transparent); // 设置对话框背景为透明
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full display width in pixels; with BOTTOM gravity the dialog spans the lower edge of the
        // screen.
        wl.width = getScreenWidth(ct);
        wl.alpha = 1.0f; // 设置透明度
        wl.gravity = Gravity.BOTTOM; // 设置重力
        window.setAttributes(wl);
    }
}
