/*
 * Bottom-anchored dialog as wide as the screen, whose whole content acts as one button: a tap on
 * it calls the caller's IONClickListener and then dismisses. The window is configured once in the
 * constructor through windowDeploy, and setDeleteText only changes the label.
 */
package com.norbelix.zhixun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norbelix.zhixun.R;

public class DeleteDialog extends Dialog {
    private TextView mDeleteText;

    public DeleteDialog(Context context, final IONClickListener listener) {
        super(context);
        initView(context, listener);

    }

    public void setDeleteText(String deleteText) {
        mDeleteText.setText(deleteText);
    }

    private void initView(final Context context, final IONClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_deletedialog, null);
        mDeleteText = view.findViewById(R.id.tv_jb_delete);
        // The listener sits on the root view, so a tap anywhere on the content counts; the
        // caller's listener runs before dismiss.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                DeleteDialog.this.dismiss();
            }
        });
        setContentView(view);
        windowDeploy(context);
    }

    public void windowDeploy(Context ct) {
        Window window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.dialogWindowAnimTop); // 设置窗口弹出动画
        window.setBackgroundDrawableResource(android.R.color.transparent); // 设置对话框背景为透明
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width in pixels, e.g. 1080 on a display 1080 pixels wide, taken from the cache
        // after the first dialog.
        wl.width = getScreenWidth(ct);
        wl.alpha = 1.0f; // 设置透明度
        wl.gravity = Gravity.BOTTOM; // 设置重力
        window.setAttributes(wl);
    }

    /**
     * Separate from ChooseBankDialog's cache; -1 until the first getScreenWidth call stores the
     * display width in pixels.
     */
    private static int screenWidth = -1;

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        if (screenWidth < 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }

    public interface IONClickListener {
        void onClick(View v);
    }

}
