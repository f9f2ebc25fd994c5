/*
 * Builds a title-less dialog from the dialog_share layout and pins it full width to the bottom of
 * a transparent window. A click on any of the five channel views goes first to the caller's
 * listener, which tells channels apart by the view's id, and then closes the dialog. The cancel
 * view and a touch outside only close it.
 */
package com.norbelix.zhixun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norbelix.zhixun.R;

/**
 * 底部分享面板：点击某个渠道先交给调用方的点击监听（如 ShareOnclickListener，按 view id 区分渠道），再关闭面板。
 */
public class ShareDialog extends Dialog {
    private static final int[] CHANNEL_IDS = {R.id.normalshare_wechat, R.id.normalshare_wechat_moments,
            R.id.normalshare_qq, R.id.normalshare_qq_zone, R.id.normalshare_sinaweibo};

    public ShareDialog(Context context, final View.OnClickListener onClickListener) {
        super(context);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_share, null);
        View.OnClickListener channelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the one passed in must not be
                // null.
                onClickListener.onClick(v);
                dismiss();
            }
        };
        for (int id : CHANNEL_IDS) {
            view.findViewById(id).setOnClickListener(channelClick);
        }
        view.findViewById(R.id.tv_share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnimTop);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(true);
    }
}
