/*
 * Shows a loading indicator with a text label, using the loading_dialog style unless another theme
 * is given. Both constructors build and attach the view through initView, so setLoadingText can be
 * chained right after construction. A touch outside the dialog does not close it.
 */
package com.norbelix.zhixun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbelix.zhixun.R;

/**
 *  自定义加载的dialog
 */

public class MyLoadingDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView loading_tv;


    public MyLoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        initView(context);
    }

    public MyLoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_loadingdialog, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        loading_tv = (TextView)view.findViewById(R.id.tv_loading);
        // Turns off closing by a touch outside, so the indicator stays until the dialog is
        // dismissed or cancelled another way.
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    /**
     * The int overload takes a string resource id that TextView resolves, not a number to display;
     * literal text goes through the String overload.
     */
    public MyLoadingDialog setLoadingText(int text) {
        loading_tv.setText(text);
        return this;
    }

    public MyLoadingDialog setLoadingText(String text) {
        loading_tv.setText(text);
        return this;
    }

}
