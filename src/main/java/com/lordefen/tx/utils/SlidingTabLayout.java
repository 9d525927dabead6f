/*
 * Horizontal scroll view holding a TabStrip with one TextView title for each page of a ViewPager's
 * adapter. setViewPager builds the titles and registers a page-change listener that passes the
 * page and scroll fraction to TabStrip, which redraws the indicator between two tabs, and scrolls
 * the view to keep that spot centred. selectedPosition decides which title gets the selected
 * colour. Titles are built only in setViewPager, so a changed adapter needs another call.
 */
package com.lordefen.tx.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one title per page (PagerAdapter.getPageTitle), an indicator under the selected title
 * that follows the page scroll, dividers between titles; tapping a title selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Per-position colours; once set, it replaces indicatorColors and also turns on the dividers,
     * which onDraw draws only with a colorizer.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Kept so it can be removed from the previous pager when setViewPager is called again.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Read only while titles are built, so it has to be set before setViewPager.
     */
    private boolean distributeEvenly;
    /**
     * Size in sp for titles built later; setTabTitleTextSize also resizes the existing ones.
     */
    private int titleTextSize = 14;
    private int selectedTextColor = Color.BLACK;
    private int normalTextColor = Color.GRAY;
    private int selectedPosition;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets a short strip stretch to the full width, which the equal weights of
        // distributeEvenly need.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.customColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Clearing the colorizer also stops the dividers from being drawn; colours then repeat by
        // position modulo the array length.
        tabStrip.customColorizer = null;
        tabStrip.indicatorColors = colors;
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** Width of the indicator in pixels (0: as wide as the tab). */
    public void setTabStripWidth(int width) {
        tabStrip.indicatorWidth = width;
        tabStrip.invalidate();
    }

    /** Title size in sp. */
    public void setTabTitleTextSize(int size) {
        titleTextSize = size;
        // Resizes the titles that exist now; titles built later read titleTextSize.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setTitleTextColor(int selectedColor, int normalColor) {
        selectedTextColor = selectedColor;
        normalTextColor = normalColor;
        updateTitleColors();
    }

    public void setViewPager(ViewPager pager) {
        // Old titles and the old listener are removed first, so the previous pager no longer
        // drives this strip.
        tabStrip.removeAllViews();
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        viewPager = pager;
        // A null pager leaves an empty strip with no listener.
        if (pager == null) {
            return;
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            // The latest scroll state, used in onPageSelected to tell an idle selection from one
            // made during a drag or settle.
            private int scrollState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pages past the number of titles are ignored.
                if (position >= tabStrip.getChildCount()) {
                    return;
                }
                tabStrip.onPageScrolled(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                // The fraction becomes pixels of the current tab: a 200 px tab half scrolled gives
                // 100.
                scrollToTab(position, (int) (positionOffset * tab.getWidth()));
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                // During a drag or settle onPageScrolled already moves the indicator, so only an
                // idle-state selection moves it here.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    tabStrip.onPageScrolled(position, 0f);
                    scrollToTab(position, 0);
                }
                // Title colours change on selection, not during the scroll.
                updateTitleColors();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        populateTabStrip();
    }

    private void populateTabStrip() {
        // The pager must already have an adapter, because its count and titles are read here.
        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            tab.setSingleLine(true);
            // Padding of 16 dp at the sides and 12 dp above and below, in pixels: density 3 gives
            // 48 and 36.
            tab.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            tab.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                // Width 0 with weight 1 gives every tab an equal share of the strip.
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // The starting state comes from the pager's current item, so the indicator and colours
        // match before any scroll.
        selectedPosition = viewPager.getCurrentItem();
        tabStrip.onPageScrolled(selectedPosition, 0f);
        updateTitleColors();
    }

    private void updateTitleColors() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == selectedPosition ? selectedTextColor : normalTextColor);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current page's tab back into view when the layout is attached to a
            // window.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View tab = tabStrip.getChildAt(tabIndex);
        if (tab != null) {
            // Centres the tab: a view 1000 px wide, a tab at left 1200 and 200 px wide, and offset
            // 0 give x = 1200 - 400 = 800; a negative x is raised to 0.
            int x = tab.getLeft() + positionOffset - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    /** The row of titles; draws the dividers and the selected indicator. */
    private static class TabStrip extends LinearLayout {
        /**
         * One paint, shared by the dividers and the indicator.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int indicatorHeight;
        private final int dividerWidth;
        private TabColorizer customColorizer;
        private int[] indicatorColors = {0xFF33B5E5};
        /**
         * 0 draws the indicator as wide as the tab.
         */
        private int indicatorWidth;
        private int position;
        /**
         * Fraction of the way from position to the next tab, between 0 and 1, as passed by
         * onPageScrolled.
         */
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, so drawing has to be turned on.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            // The indicator is 3 dp high; the divider is at least 1 px wide.
            indicatorHeight = (int) (3 * density);
            dividerWidth = Math.max(1, (int) density);
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        private int indicatorColor(int i) {
            return customColorizer != null ? customColorizer.getIndicatorColor(i) : indicatorColors[i % indicatorColors.length];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = getChildCount();
            if (count == 0) {
                return;
            }
            int height = getHeight();
            if (customColorizer != null) {
                for (int i = 0; i < count - 1; i++) {
                    View child = getChildAt(i);
                    paint.setColor(customColorizer.getDividerColor(i));
                    // A divider sits at the right edge of each title except the last and covers
                    // the middle half of the height.
                    canvas.drawRect(child.getRight() - dividerWidth / 2f, height / 4f, child.getRight() + dividerWidth / 2f, height * 3 / 4f, paint);
                }
            }
            // Math.min keeps the index inside the strip when position is past the last title.
            View selected = getChildAt(Math.min(position, count - 1));
            float left = selected.getLeft();
            float right = selected.getRight();
            int color = indicatorColor(position);
            if (offset > 0f && position < count - 1) {
                View next = getChildAt(position + 1);
                // Linear interpolation towards the next tab: offset 0.25 with edges 0..200 and
                // next 200..400 gives left 50 and right 250.
                left = offset * next.getLeft() + (1f - offset) * left;
                right = offset * next.getRight() + (1f - offset) * right;
                color = blend(indicatorColor(position + 1), color, offset);
            }
            // A fixed width is centred on the span, and only when it is narrower than that span.
            if (indicatorWidth > 0 && indicatorWidth < right - left) {
                float center = (left + right) / 2f;
                left = center - indicatorWidth / 2f;
                right = center + indicatorWidth / 2f;
            }
            paint.setColor(color);
            canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        }

        private static int blend(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            // ratio weights color1; Color.rgb makes the result opaque, so alpha is dropped.
            // Example: ratio 0.5 between pure red and pure blue gives (127, 0, 127).
            return Color.rgb((int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                    (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                    (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
        }
    }
}
