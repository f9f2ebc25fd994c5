/*
 * Shows a fixed red notice in a popup that lets touches pass to the windows behind it. The notice
 * floats upwards while fading out, and the popup is dismissed when the 800 ms animation time has
 * run out.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞提示：在点赞按钮下方弹出一个小提示，向上飘并淡出后自动关闭。
 */
public class PraisePopToast extends PopupWindow {
    private static final long DURATION = 800;
    private TextView mText;

    public PraisePopToast(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setText("您已经点过赞了");
        mText.setTextSize(12);
        mText.setTextColor(Color.parseColor("#ff5a5f"));
        setContentView(mText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The same popup can be shown again, so any running animation is stopped and the text is
        // put back in place and made fully opaque before the new run.
        mText.animate().cancel();
        mText.setTranslationY(0f);
        mText.setAlpha(1f);
        // The text rises twice the anchor's height, e.g. 96 px for a 48 px button.
        float rise = -2 * anchor.getHeight();
        mText.animate().translationY(rise).alpha(0f).setDuration(DURATION).start();
        mText.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DURATION);
    }
}
