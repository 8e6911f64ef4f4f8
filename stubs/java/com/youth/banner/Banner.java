// Stand-in for youth Banner 1.x (com.youth.banner.Banner): a ViewPager of ImageViews that the
// caller's ImageLoader fills, turning to the next page every delayTime ms (paused while touched),
// with a dot or "n/total" indicator; a tap on a page calls the OnBannerListener with its position.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView indicator;
    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = BannerConfig.TIME;
    private int style = BannerConfig.CIRCLE_INDICATOR;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() < 2) return;
            // Past the last page this jumps straight back to page 0, unlike the library's Banner,
            // which loops seamlessly by keeping copies of the first and last pages at the ends.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad / 2, pad, pad / 2);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** BannerConfig.NOT_INDICATOR, CIRCLE_INDICATOR or NUM_INDICATOR. */
    public Banner updateBannerStyle(int bannerStyle) {
        style = bannerStyle;
        updateIndicator();
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        for (int i = 0; i < pages.size(); i++) bindClick(i);
        return this;
    }

    /** Builds the pages from the images set and starts turning them. */
    public Banner start() {
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) imageLoader.displayImage(getContext(), images.get(i), page);
            pages.add(page);
            bindClick(i);
        }
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        updateIndicator();
        startAutoPlay();
        return this;
    }

    private void bindClick(final int position) {
        if (listener == null) return;
        pages.get(position).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnBannerClick(position);
            }
        });
    }

    private void updateIndicator() {
        int count = pages.size(), current = pager.getCurrentItem();
        indicator.setVisibility(style == BannerConfig.NOT_INDICATOR || count < 2 ? GONE : VISIBLE);
        if (style == BannerConfig.NUM_INDICATOR) {
            indicator.setText((current + 1) + "/" + count);
            return;
        }
        StringBuilder dots = new StringBuilder();
        // The dot indicator here is a row of ● and ○ characters in one TextView, where the
        // library's Banner shows a row of indicator images.
        for (int i = 0; i < count; i++) dots.append(i == current ? '●' : '○');
        indicator.setText(dots);
    }

    private void startAutoPlay() {
        removeCallbacks(turn);
        if (pages.size() > 1) postDelayed(turn, delayTime);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) removeCallbacks(turn);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) startAutoPlay();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
