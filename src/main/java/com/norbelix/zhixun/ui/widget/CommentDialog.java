/*
 * A bottom-anchored input dialog. The constructor inflates the layout, connects the send button
 * and the dismiss listener to the ICommentListener, and then sizes the window to full width at the
 * bottom with the keyboard kept open. send is called only with trimmed, non-empty text and is
 * followed by dismiss, which in turn calls dissmis. Cancelling or touching outside calls only
 * dissmis.
 */
package com.norbelix.zhixun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.util.ToastUtils;

/**
 * 底部评论输入框：一个输入框加发送按钮。内容为空时只提示，不回调 send；
 * 发送后关闭，关闭时回调 dissmis 以便调用方收起键盘。
 */
public class CommentDialog extends Dialog {
    private EditText mContent_et;

    public CommentDialog(Context context, final ICommentListener listener) {
        super(context);
        // A window feature has to be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_comment, null);
        mContent_et = (EditText) view.findViewById(R.id.et_comment_dialog);
        view.findViewById(R.id.tv_comment_dialog_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces, such as "   ", gives length 0 and shows the
                // toast instead of sending.
                String content = mContent_et.getText().toString().trim();
                if (content.length() == 0) {
                    ToastUtils.showShort(getContext(), "内容不能为空");
                    return;
                }
                // The EditText goes along with the text, and the dialog never clears it, so
                // reusing the same dialog shows the old text unless the listener clears it.
                listener.send(content, mContent_et);
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires on every dismissal path, whether after send, on back, or on an outside
                // touch.
                listener.dissmis(mContent_et);
            }
        });
        setContentView(view);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnimTop);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Keeps the soft keyboard open whenever the dialog has focus, and resizes the window above
        // it rather than covering the input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The attributes are changed after setContentView and written back, pinning the dialog to
        // the bottom at full width.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        // An outside touch cancels the dialog, which dismisses it and so reaches dissmis.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置输入框提示，如 "回复@昵称"、"请输入举报原因"
     */
    public CommentDialog setHintText(String hint) {
        // Returns this so that the hint can be chained between construction and show.
        mContent_et.setHint(hint);
        return this;
    }

    /**
     * Callers get both callbacks with the same EditText, which dissmis can use, for example, to
     * hide the keyboard.
     */
    public interface ICommentListener {
        void send(String content, EditText editText);

        void dissmis(EditText editText);
    }
}
