/*
 * Keeps the caret of an edit field at the end of its text: whenever the selection collapses to a
 * single point it is moved to the text's length, while a range selection is left as made.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 光标始终停在文字末尾的输入框。
 */
public class LastInputEditText extends AppCompatEditText {

    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A plain cursor is moved back to the end; a selected range is left alone.
        if (selStart == selEnd && getText() != null) {
            // Example: with 8 characters, a tap at position 3 gives selStart = selEnd = 3, and the
            // caret is moved to 8.
            setSelection(getText().length());
        }
    }
}
