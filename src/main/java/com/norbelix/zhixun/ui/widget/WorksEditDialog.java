/*
 * Shows a bottom sheet of actions for a work item, where the type passed to the constructor
 * decides which of three action rows (mDeleteText, mChehuiText, mFabuText) is visible. The
 * constructor inflates the view, wires every row to the same IONClickListener and then calls
 * windowDeploy to place the window at the bottom at full screen width. A click on any row passes
 * the clicked view to the listener and then dismisses the dialog, so the listener tells the
 * actions apart by the view it receives.
 */
package com.norbelix.zhixun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelix.zhixun.R;

public class WorksEditDialog extends Dialog {

    private TextView mTitleText;
    private LinearLayout mDeleteText;
    /**
     * Stored before initView runs, because the visibility switch there reads it.
     */
    private int mType ;
    private LinearLayout mChehuiText;
    private LinearLayout mFabuText;
    /**
     * Static cache shared by all instances; -1 marks the width as not yet measured.
     */
    private static int screenWidth = -1;     //屏幕宽度缓存
    public WorksEditDialog(Context context,int type,IONClickListener listener) {
        super(context);
        mType = type;
        initView(context,listener);
    }



    private void initView(Context context,IONClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_works_editdialog, null);
        mTitleText = (TextView)view.findViewById(R.id.tv_title_head);
        mDeleteText = (LinearLayout) view.findViewById(R.id.ll_jb_delete);
        mChehuiText = (LinearLayout)view.findViewById(R.id.ll_jb_chehui);
        mFabuText = (LinearLayout)view.findViewById(R.id.ll_jb_fabu);
        // Type 1 leaves only the mChehuiText row; types 5 and 6 both leave only the delete row;
        // any other type keeps the visibilities declared in the layout.
        switch(mType){
            case 1:
                mDeleteText.setVisibility(View.GONE);
                mChehuiText.setVisibility(View.VISIBLE);
                mFabuText.setVisibility(View.GONE);
                break;
            case 5:
                mDeleteText.setVisibility(View.VISIBLE);
                mChehuiText.setVisibility(View.GONE);
                mFabuText.setVisibility(View.GONE);
                break;
            case 6:
                mDeleteText.setVisibility(View.VISIBLE);
                mChehuiText.setVisibility(View.GONE);
                mFabuText.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // listener is a captured constructor parameter, so it must stay effectively
                 // final; the view passed on is the clicked row itself.
                 listener.onClick(view);
                 dismiss();
            }
        });
        mFabuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dismiss();
            }
        });
        mChehuiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dismiss();
            }
        });

        setContentView(view);
        // Window settings are applied once here in the constructor, so callers need no extra step
        // before show().
        windowDeploy(context);
    }

    /**设置title*/
    public void setTitle(String title) {
        mTitleText.setText(title);
    }


    /**设置窗口显示 */
    public void windowDeploy(Context ct) {
        Window window = getWindow(); // 得到对话框的窗口．
        window.setWindowAnimations(R.style.dialogWindowAnimTop); // 设置窗口弹出动画
        window.setBackgroundDrawableResource(android.R.color.transparent); // 设置对话框背景为透明
        WindowManager.LayoutParams wl = window.getAttributes();
        // Uses the cached width of the default display in pixels; the height keeps the window's
        // existing setting.
        wl.width = WorksEditDialog.getScreenWidth(ct)  ;

        wl.alpha = 1.0f; // 设置自定义对话框的透明度
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }
    /** 得到设备屏幕的宽度 */
    public static int getScreenWidth(Context context) {
        // Queries the display only on the first call across all instances, using the string
        // "window", which is the value of Context.WINDOW_SERVICE; later calls return that first
        // width even if the display size changes, for example on rotation.
        if (screenWidth < 0) {
            WindowManager wm = (WindowManager) context.getSystemService("window");
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }



    public interface IONClickListener{
        void onClick(View view);
    }


}
