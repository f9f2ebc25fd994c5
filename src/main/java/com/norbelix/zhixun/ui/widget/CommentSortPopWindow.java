/*
 * Drop-down menu offering three comment sort orders, numbered 0, 1 and 2, each tied to one
 * TextView. A tap reports that number through ISelectListener.select and closes the window. Before
 * opening, callers pass the current order to setmOrderBy; showAsDropDown then colours the matching
 * entry with the primary colour and the other two gray. Nothing else is kept between openings.
 */
package com.norbelix.zhixun.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelix.zhixun.R;

public class CommentSortPopWindow extends PopupWindow {
    private Context mContext;
    private TextView tv_sort_time_desc;
    private TextView tv_sort_time_asc;
    private TextView tv_sort_pgood;
    private ISelectListener mISelectListener;
    /**
     * Current order, 0 by default and read only when the window is shown; values other than 0, 1
     * or 2 leave the entry colours as they were.
     */
    private int mOrderBy;

    public CommentSortPopWindow(Context context, ISelectListener iSelectListener) {
        super(context);
        mContext = context;
        mISelectListener = iSelectListener;
        initView(context);
    }

    /**
     * Has to be called before showAsDropDown to affect that opening's highlight.
     */
    public void setmOrderBy(int mOrderBy) {
        this.mOrderBy = mOrderBy;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The window opens first and the entries are recoloured afterwards; since the same views
        // are reused, each matching case repaints all three.
        super.showAsDropDown(anchor);
        switch (mOrderBy) {
            case 0:
                tv_sort_time_desc.setTextColor(mContext.getResources().getColor(R.color.app_primary_color));
                tv_sort_time_asc.setTextColor(mContext.getResources().getColor(R.color.app_gray_39));
                tv_sort_pgood.setTextColor(mContext.getResources().getColor(R.color.app_gray_39));
                break;
            case 1:
                tv_sort_time_desc.setTextColor(mContext.getResources().getColor(R.color.app_gray_39));
                tv_sort_time_asc.setTextColor(mContext.getResources().getColor(R.color.app_primary_color));
                tv_sort_pgood.setTextColor(mContext.getResources().getColor(R.color.app_gray_39));
                break;
            case 2:
                tv_sort_time_desc.setTextColor(mContext.getResources().getColor(R.color.app_gray_39));
                tv_sort_time_asc.setTextColor(mContext.getResources().getColor(R.color.app_gray_39));
                tv_sort_pgood.setTextColor(mContext.getResources().getColor(R.color.app_primary_color));
                break;
            default:
                break;
        }

    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_comment_sort, null);
        tv_sort_time_desc = view.findViewById(R.id.tv_sort_time_desc);
        tv_sort_time_asc = view.findViewById(R.id.tv_sort_time_asc);
        tv_sort_pgood = view.findViewById(R.id.tv_sort_pgood);
        tv_sort_time_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 here matches case 0 in showAsDropDown, so passing the reported value back to
                // setmOrderBy highlights the tapped entry the next time the menu opens.
                mISelectListener.select(0);
                CommentSortPopWindow.this.dismiss();
            }
        });
        tv_sort_time_asc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mISelectListener.select(1);
                CommentSortPopWindow.this.dismiss();
            }
        });
        tv_sort_pgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mISelectListener.select(2);
                CommentSortPopWindow.this.dismiss();
            }
        });
        setContentView(view);
        // Both dimensions follow the inflated menu's own content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the window takes key input such as back, which together with outside
        // touches lets it close without a selection.
        setFocusable(true);
        setTouchable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A drawable with no bitmap paints nothing but gives the window a background, which
        // PopupWindow relies on to dismiss on outside touches on older platforms.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    /**
     * Receives 0, 1 or 2, matching the entry tapped.
     */
    public interface ISelectListener {
        void select(int orderBy);
    }
}
