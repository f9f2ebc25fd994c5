/*
 * Runs an auto-advancing image carousel. setUpData stores the list, builds one dot per item in the
 * bottom-right indicator and installs a fresh adapter whose pages hold an image and a hidden title
 * strip. Each page change, from the timer or a swipe, recolours the dots and restarts a single 4 s
 * timer through scheduleNext, which posts mAutoScroll only when there are at least two banners.
 * Attaching to a window restarts the timer and detaching removes it. Pages are filled by the
 * caller's image listener.
 */
package com.norbelix.zhixun.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部广告轮播：每页一张图，底部一条标题，右下角圆点指示当前页，每 4 秒自动翻到下一页。
 * 图片由调用方在 {@link OnLoadImageViewListener} 里加载（标题条在图片加载好后由调用方显示）。
 */
public class BannerView extends FrameLayout {
    private static final long INTERVAL = 4000;

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    /**
     * Starts empty, so scheduleNext sees a size of 0 before setUpData; after that it refers to the
     * list the caller passed in.
     */
    private List<Banner> mBanners = new ArrayList<>();
    private OnBannerItemClickListener mOnBannerItemClickListener;
    private OnLoadImageViewListener mLoadImageViewListener;
    private float mDensity;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last, e.g. with 3 banners page 2 is followed by
            // page 0. It is posted only when there are at least two banners, so the modulus never
            // divides by zero.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mBanners.size());
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, dp(10), dp(12));
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                // A swipe also arrives here, so the 4 s wait always counts from the latest page
                // change.
                scheduleNext();
            }
        });
    }

    /**
     * 设置广告数据，从第一页开始轮播
     */
    public void setUpData(ArrayList<Banner> banners, OnBannerItemClickListener listener) {
        mBanners = banners;
        mOnBannerItemClickListener = listener;
        mIndicator.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            View dot = new View(getContext());
            // Each dot takes 6 dp plus a 5 dp left margin, 11 dp in all.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(5);
            mIndicator.addView(dot, lp);
        }
        // A single banner neither shows dots nor turns.
        mIndicator.setVisibility(banners.size() > 1 ? VISIBLE : GONE);
        mViewPager.setAdapter(new BannerAdapter());
        // The first dot and the timer are set up directly here instead of waiting for a page
        // change.
        updateIndicator(0);
        scheduleNext();
    }

    public void setLoadImageViewListener(OnLoadImageViewListener loadImageViewListener) {
        mLoadImageViewListener = loadImageViewListener;
    }

    private void scheduleNext() {
        // Removing the pending post first keeps at most one timer queued, however often this runs.
        removeCallbacks(mAutoScroll);
        if (mBanners.size() > 1) {
            postDelayed(mAutoScroll, INTERVAL);
        }
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page's dot is solid white; the others are white at half alpha (0x80).
            dot.setColor(i == position ? Color.WHITE : 0x80ffffff);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer that onDetachedFromWindow removed.
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, and adding 0.5 gives 17.
        return (int) (dp * mDensity + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Banner banner = mBanners.get(position);
            FrameLayout page = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView title = new TextView(getContext());
            title.setText(banner.title);
            title.setTextColor(Color.WHITE);
            title.setTextSize(14);
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER_VERTICAL);
            // The right padding keeps the text clear of the dots. 10 dp matches the indicator's
            // right margin, and 11 dp per banner covers one dot and its margin, so 3 banners
            // reserve 43 dp.
            title.setPadding(dp(10), 0, dp(10) + dp(11) * mBanners.size(), 0);
            title.setBackgroundColor(0x66000000);
            // The strip is handed to the image listener as bottomView, which can make it visible.
            title.setVisibility(GONE);
            page.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, dp(30), Gravity.BOTTOM));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener is called without a null check, so setUpData must be
                    // given a non-null one.
                    mOnBannerItemClickListener.onBannerClick(position, banner);
                }
            });
            // Set after setUpData by the caller; by then the pages are still waiting for layout.
            if (mLoadImageViewListener != null) {
                mLoadImageViewListener.onLoadImageView(image, title, banner.imageUrl);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 一条广告
     */
    public static class Banner {
        public String bannerId;
        public String title;
        /** "1" 打开文章，"2" 打开网页 */
        public String bannerType;
        public String imageUrl;
        public String url;

        public Banner(String bannerId, String title, String bannerType, String imageUrl, String url) {
            this.bannerId = bannerId;
            this.title = title;
            this.bannerType = bannerType;
            this.imageUrl = imageUrl;
            this.url = url;
        }
    }

    public interface OnBannerItemClickListener {
        void onBannerClick(int pos, Banner banner);
    }

    public interface OnLoadImageViewListener {
        /**
         * Called once for each page as it is created, with the page's image view, its hidden title
         * strip and the banner's image address.
         */
        void onLoadImageView(ImageView loadImg, View bottomView, String url);
    }
}
