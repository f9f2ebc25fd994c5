/*
 * Draws a divider after each list item in a RecyclerView, for vertical or horizontal lists.
 * getItemOffsets reserves mDividerHeight pixels below each item (vertical) or to its right
 * (otherwise), and onDraw fills exactly that gap for every attached child. Both methods use the
 * same orientation test and the same height, so changing one without the other leaves the lines
 * drawn over items or leaves empty gaps.
 */
package com.norbelix.zhixun.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbelix.zhixun.R;

/**
 * 列表分割线：每个 item 后画一条 item_split 颜色的线。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Compared only against LinearLayoutManager.VERTICAL; any other value is treated as
     * horizontal.
     */
    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint;

    /**
     * 1px 分割线
     *
     * @param orientation LinearLayoutManager.VERTICAL(1) 或 HORIZONTAL(0)
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Delegates with a thickness of 1 px.
        this(context, orientation, 1);
    }

    /**
     * @param dividerHeight 分割线粗细，单位 px，0 表示不画
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour is read once at construction, so it is fixed for the life of this decoration.
        mPaint.setColor(context.getResources().getColor(R.color.item_split));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap goes after the item, not before it, so the first item has no line above it and
        // the last item has one below it.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Walks only the children currently attached to the RecyclerView, so lines are drawn just
        // for the items laid out on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts below the child's bottom margin, where the offset reserved
                // space. For example, bottom 200, bottomMargin 8 and height 1 fill the rows 208 to
                // 209, across the width inside the padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                // Mirrors the vertical case on the x axis, spanning the height inside the top and
                // bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
