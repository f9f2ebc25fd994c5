/*
 * Draws a vertical wheel of strings and lets a vertical drag change the selected index. mPosition
 * and mOffset together place every row: row i is drawn (i − mPosition) row heights from the
 * centre, shifted by mOffset. The touch handler moves whole row heights out of mOffset into
 * mPosition. Releasing clears mOffset, so the wheel snaps onto the selected row without animation.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：上下拖动选择一项，松手后停在最近的一项；中间一项最大最深，越往外越小越淡。
 */
public class PickerView extends View {
    private List<String> mDatas = new ArrayList<>();
    private int mPosition;
    /** 拖动中偏离当前项的距离，px */
    private float mOffset;
    private float mLastY;
    private float mItemHeight;
    private float mMaxTextSize;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMaxTextSize = 18 * density;
        mItemHeight = 40 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public void setData(List<String> datas) {
        mDatas = datas;
        mPosition = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * 当前选中项的下标
     */
    public int getPosition() {
        return mPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, 200 dp at 40 dp per row, unless the parent's spec limits
        // it.
        int height = resolveSize((int) (mItemHeight * 5), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mDatas.size(); i++) {
            float y = centerY + (i - mPosition) * mItemHeight + mOffset;
            // distance is counted in rows from the centre, and rows more than 3 away are skipped.
            // At 0 rows the text is 18 dp at alpha 255. At 1.5 rows scale is 0.5, giving 14.4 dp
            // and alpha 167. At 3 rows it is 10.8 dp at alpha 80.
            float distance = Math.abs(y - centerY) / mItemHeight;
            if (distance > 3) continue;
            float scale = Math.max(0f, 1 - distance / 3);
            mPaint.setTextSize(mMaxTextSize * (0.6f + 0.4f * scale));
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent moves the baseline so the glyphs sit
            // vertically centred on y.
            canvas.drawText(mDatas.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops parents such as a scroll view from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // With 40 px rows, a 25 px drag down makes mOffset 25, past the 20 px half row, so
                // mPosition drops by one and mOffset becomes −15; at the first or last item the
                // loops stop and mOffset keeps growing.
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Moving a whole item height shifts the selection by one, within the list bounds.
                while (mOffset > mItemHeight / 2 && mPosition > 0) {
                    mPosition--;
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2 && mPosition < mDatas.size() - 1) {
                    mPosition++;
                    mOffset += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
