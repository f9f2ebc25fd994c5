/*
 * Runs the editor page inside a WebView and mirrors its state in Java. Formatting buttons become
 * script calls on the page's RE object. The page calls back through a bridge object on a WebView
 * thread, and each call is handed to the main thread, where the cached text is updated before any
 * listener runs. Reads therefore return the state of the last delivered callback.
 */
package com.norbelix.zhixun.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器：WebView 加载 assets/editor/editor.html（标题输入框 id=title，正文 contenteditable id=editor），
 * 页面脚本在每次输入后把标题和正文回传到 Java，getTitle()/getHtml() 读的就是这份副本。
 */
public class RichEditor extends WebView {
    /** 标题被修改 */
    public static final int INPUT_TITLE = 1;
    /** 正文被修改 */
    public static final int INPUT_CONTENT = 2;

    /**
     * The constant names must match the names the page sends, since onStateChange turns each one
     * back with valueOf.
     */
    public enum Type {
        BOLD, ITALIC, H1, H2, H3, H4
    }

    /**
     * Both stay empty until the first onInput arrives.
     */
    private String mHtml = "";
    private String mTitle = "";
    private IIputEditListener mIIputEditListener;
    private OnDecorationStateListener mOnDecorationStateListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        // JavaScript and the bridge are set up before loadUrl, so the page can call
        // RichEditorBridge while it loads.
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new EditorBridge(), "RichEditorBridge");
        loadUrl("file:///android_asset/editor/editor.html");
    }

    public String getHtml() {
        return mHtml;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIIputEditListener(IIputEditListener iIputEditListener) {
        mIIputEditListener = iIputEditListener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mOnDecorationStateListener = listener;
    }

    /** 切换粗体 */
    public void setBold() {
        exec("RE.setBold();");
    }

    /** 切换斜体 */
    public void setItalic() {
        exec("RE.setItalic();");
    }

    /**
     * @param heading 1~4
     * @param isAdd   true 设为该级标题，false 取消标题（恢复普通段落）
     */
    public void setHeading(int heading, boolean isAdd) {
        // For example setHeading(2, true) sends "RE.setHeading(2,true);".
        exec("RE.setHeading(" + heading + "," + isAdd + ");");
    }

    private void exec(String script) {
        // Runs asynchronously; the script's result is discarded.
        evaluateJavascript(script, null);
    }

    /**
     * Called by the page script on a WebView thread; listeners are called on the main thread.
     */
    private class EditorBridge {
        @JavascriptInterface
        public void onInput(final String title, final String html, final boolean titleChanged) {
            // Posting keeps every write of mTitle and mHtml on the main thread, the same thread
            // the getters and listeners use.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTitle = title;
                    mHtml = html;
                    if (mIIputEditListener != null) {
                        mIIputEditListener.input(titleChanged ? INPUT_TITLE : INPUT_CONTENT);
                    }
                }
            });
        }

        /**
         * @param states the formats at the cursor, comma separated Type names, e.g. "BOLD,H2"
         */
        @JavascriptInterface
        public void onStateChange(final String text, final String states) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<Type> types = new ArrayList<>();
                    // An empty string yields one empty part, which is skipped, giving an empty
                    // list; any name that is not a Type makes valueOf throw on the main thread.
                    for (String state : states.split(",")) {
                        if (state.length() > 0) types.add(Type.valueOf(state));
                    }
                    if (mOnDecorationStateListener != null) {
                        mOnDecorationStateListener.onStateChangeListener(text, types);
                    }
                }
            });
        }
    }

    public interface IIputEditListener {
        /**
         * @param type {@link #INPUT_TITLE} 或 {@link #INPUT_CONTENT}
         */
        void input(int type);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }
}
