package com.norbelix.zhixun.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字处理
 */
public class StringUtils {

    /**
     * text with the first occurrence of part drawn in color (for example "#116df1"). When part
     * is empty or not found the text is returned without colouring.
     */
    public static SpannableString covertColorText(String text, String part, String color) {
        SpannableString spannable = new SpannableString(text);
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
