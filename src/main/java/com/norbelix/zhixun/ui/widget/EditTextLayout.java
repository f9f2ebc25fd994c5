/*
 * Wraps a LastInputEditText with a clear icon, configuring digits, hint, maximum length, input
 * type, numeric flag and IME action from XML attributes or defaults. Every constructor sets these
 * fields first and then calls initView, which inflates the layout, ties the icon to focus and text
 * changes, and applies each setting to the edit text. Tapping the icon empties the field, and
 * getText returns the content trimmed.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.util.LogUtils;

public class EditTextLayout extends RelativeLayout {
    /**
     * DECIMAL and NUMBER both equal 0; DECIMAL and NUMBERDECIMAL are compared with mInputType,
     * NUMBER with mNumeric.
     */
    private static final int DECIMAL = 0, NUMBER = 0, NUMBERDECIMAL = 1;
    /**
     * Codes for mImeOptions, mapped to EditorInfo actions at the end of initView.
     */
    private static final int ACTION_SEND = 0, ACTION_SEARCH = 1, ACTION_DONE = 2;

    private LastInputEditText mContent_et;
    private ImageView mClear_iv;
    private String mHint;
    private String mDigits;
    private int mImeOptions;
    private int mMaxLenth;
    private int mInputType;
    private int mNumeric;

    public EditTextLayout(Context context) {
        super(context);
        // 与布局属性缺省时相同的默认值
        mImeOptions = ACTION_DONE;
        mMaxLenth = 40;
        // 100 matches no case in initView, so a view built in code keeps the layout's input type
        // and skips the numeric flag.
        mInputType = 100;
        mNumeric = 100;
        initView(context);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextLayout);
        // Styleable indices: 0 digits, 1 hint, 2 IME action, 3 input type, 4 maximum length, 5
        // numeric.
        mDigits = ta.getString(0);
        mHint = ta.getString(1);
        mImeOptions = ta.getInt(2, ACTION_DONE);
        mMaxLenth = ta.getInt(4, 40);
        mInputType = ta.getInt(3, 100);
        mNumeric = ta.getInt(5, 100);
        ta.recycle();
        initView(context);
    }

    public EditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextLayout);
        mDigits = ta.getString(0);
        mHint = ta.getString(1);
        // Here the default is EditorInfo.IME_ACTION_DONE, which equals none of the three codes, so
        // without the attribute the IME action from the layout stays.
        mImeOptions = ta.getInt(2, EditorInfo.IME_ACTION_DONE);
        mMaxLenth = ta.getInt(4, 40);
        mInputType = ta.getInt(3, 100);
        mNumeric = ta.getInt(5, 100);
        ta.recycle();
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_edittext, this, true);
        mContent_et = (LastInputEditText) view.findViewById(R.id.content_et);
        this.mClear_iv = (ImageView) view.findViewById(R.id.edit_clear_iv);

        mContent_et.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Checks the raw length while the watcher trims; e.g. three spaces show the
                    // icon on focus but hide it after the next edit.
                    if (mContent_et.getText().length() > 0) {
                        mClear_iv.setVisibility(View.VISIBLE);
                    }
                } else {
                    mClear_iv.setVisibility(GONE);
                }
            }
        });
        mContent_et.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Runs on every change, including setText and the clear tap, so clearing also hides
            // the icon; it can show the icon while the field is unfocused.
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mClear_iv.setVisibility(View.GONE);
                } else {
                    mClear_iv.setVisibility(View.VISIBLE);
                }
            }
        });
        mClear_iv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mContent_et.setText("");
            }
        });

        if (!TextUtils.isEmpty(mDigits)) {
            // Limits typed characters to those listed in mDigits.
            mContent_et.setKeyListener(DigitsKeyListener.getInstance(mDigits));
        }

        if (!TextUtils.isEmpty(mHint)) {
            mContent_et.setHint(mHint);
        }

        // Replaces any filters from the layout; the default cap is 40 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(mMaxLenth)};//最大文本长度限制
        mContent_et.setFilters(filters);

        //下面的代码配置输入样式
        switch (mInputType) {
            // mInputType 0 gives whole numbers and 1 adds a decimal point; other values keep the
            // layout's type.
            case DECIMAL:
                mContent_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NUMBERDECIMAL:
                mContent_et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
        }

        // setRawInputType replaces the type with the decimal flag alone and leaves the key
        // listener in place; it runs after the input-type switch.
        if (mNumeric == NUMBER) {
            mContent_et.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        switch (mImeOptions) {
            case ACTION_SEND:
                mContent_et.setImeOptions(EditorInfo.IME_ACTION_SEND);
                break;
            case ACTION_SEARCH:
                mContent_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                break;
            case ACTION_DONE:
                mContent_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
        }
    }

    public void setText(String content) {
        mContent_et.setText(content);
    }

    public String getText() {
        // Trimmed, so "  ab " comes back as "ab", while setText stores its argument as given.
        return mContent_et.getText().toString().trim();
    }

    public EditText getmContent_et() {
        // Logs the view's string form at error level before returning it.
        LogUtils.e(mContent_et+"---");
        return mContent_et;
    }
}
