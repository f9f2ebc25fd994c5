/*
 * Shows a block of text that collapses to six lines with a more label, an arrow and an overlay,
 * and expands to full length when tapped. setDesc loads the text and arms a one-shot check; the
 * next onLayout reads the line count and either hides the controls for short text or posts
 * InnerRunnable, which flips between collapsed and expanded. Taps on the label or arrow re-arm the
 * check, so each tap leads to one more pass through onLayout. mState records which way the next
 * flip goes.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelix.zhixun.R;

public class CollapseTextLayout extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSIBLE_STATE_NONE = 0;
    private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;
    private static final int COLLAPSIBLE_STATE_SPREAD = 2;

    private TextView desc, descOp;
    private ImageView roate;
    /**
     * NONE for text of six lines or fewer; SPREAD means the next flip collapses, SHRINKUP means it
     * expands.
     */
    private int mState;
    /**
     * False while a line-count check is pending; onLayout sets it true so the layouts caused by
     * setMaxLines inside the flip do not post another flip.
     */
    private boolean flag;
    private int textColor;
    private View layer;

    private String shrinkup ;
    private String spread ;

    private static final int DEFAULT_MAX_LINE_COUNT = 6;

    public CollapseTextLayout(Context context) {
        this(context, null);
    }

    public CollapseTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapseTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CollapseTextLayout);
        // Reads the first CollapseTextLayout attribute as the text colour, falling back to
        // R.color.text_color_details.
        textColor = ta.getInt(0, context.getResources().getColor(R.color.text_color_details));
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
         shrinkup ="收起";
        spread = "查看更多";
        View view = inflate(context, R.layout.widget_collapsetext, this);
        view.setPadding(0, -1, 0, 0);
        desc = (TextView)view.findViewById(R.id.tv_content);
        roate = (ImageView)view.findViewById(R.id.iv_more);
        descOp = (TextView)view.findViewById(R.id.tv_more);
        layer = view.findViewById(R.id.v_text_layer);

        desc.setTextColor(textColor);
        descOp.setOnClickListener(this);
        roate.setOnClickListener(this);
    }

    public final void setDesc(CharSequence charSequence, TextView.BufferType bufferType) {
        desc.setText(charSequence, bufferType);
        if (desc.getLineCount() > DEFAULT_MAX_LINE_COUNT) {
            layer.setVisibility(View.VISIBLE);
        } else {
            layer.setVisibility(View.GONE);
        }
        // Resetting to SPREAD makes the first flip collapse, so newly set long text starts
        // collapsed.
        mState = COLLAPSIBLE_STATE_SPREAD;
        flag = false;
        this.requestLayout();
    }

    @Override
    public void onClick(View v) {
        flag = false;
        this.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!flag) {
            flag = true;
            // Short text: the controls are hidden and the limit is set to seven, one above the
            // threshold, so every line shows.
            if (desc.getLineCount() <= DEFAULT_MAX_LINE_COUNT) {
                mState = COLLAPSIBLE_STATE_NONE;
                descOp.setVisibility(View.GONE);
                roate.setVisibility(View.GONE);
                desc.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
            } else {
                // Posted so that setMaxLines and the visibility changes run after this layout pass
                // rather than inside it.
                post(new InnerRunnable());
            }
        }
    }

    class InnerRunnable implements Runnable {
        public void run() {
            // Ten-line text: after setDesc the state is SPREAD, so the first run cuts it to six
            // lines, labels the control with spread and moves to SHRINKUP; a tap then takes the
            // other branch, showing all ten lines under shrinkup with the arrow turned 180
            // degrees.
            if (mState == COLLAPSIBLE_STATE_SPREAD) {
                desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                descOp.setVisibility(View.VISIBLE);
                roate.setVisibility(View.VISIBLE);
                descOp.setText(spread);
                mState = COLLAPSIBLE_STATE_SHRINKUP;

                roate.setRotation(0);
                // The overlay shows only while the text is collapsed.
                layer.setVisibility(View.VISIBLE);
            } else if (mState == COLLAPSIBLE_STATE_SHRINKUP){
                desc.setMaxLines(Integer.MAX_VALUE);
                descOp.setVisibility(View.VISIBLE);
                roate.setVisibility(View.VISIBLE);
                descOp.setText(shrinkup);
                mState = COLLAPSIBLE_STATE_SPREAD;

                roate.setRotation(180);
                layer.setVisibility(View.GONE);
            }
        }
    }
}
