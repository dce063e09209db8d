/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout and makes each tab's click
 * move the pager to its page. A page-change listener recolours the tabs whenever the page changes.
 * setViewPager needs a pager that already has its adapter. setDistributeEvenly must come before
 * setViewPager, because the tab widths are fixed while the tabs are built. The colorizer is read
 * each time mark runs, including the first mark made inside setViewPager.
 */
package com.fendatra.ultra.jaya.app;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tab titles over a ViewPager: a tap on a title opens its page, and the title of the
 * page shown is marked with the colour the TabColorizer gives for it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final LinearLayout strip;
    private boolean distributeEvenly;
    private TabColorizer colorizer;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is no scrollbar, and fillViewport stretches the strip to at least the view's
        // width, so tabs with a weight have room to share.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        strip.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy of the loop index, because the anonymous click listener can only
            // capture a final local.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 24, 24, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // In even mode each tab gets width 0 and weight 1, so with three pages each tab takes
            // a third of the strip. Otherwise each tab is as wide as its title plus the 24-pixel
            // padding.
            strip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        // Marks the page already shown at once, since onPageSelected only fires on later changes.
        mark(pager.getCurrentItem());
    }

    private void mark(int selected) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            boolean on = i == selected;
            // The selected tab gets the colorizer's colour for its position and black text. Every
            // other tab is transparent with white text. With no colorizer set, even the selected
            // tab stays transparent.
            tab.setBackgroundColor(on && colorizer != null ? colorizer.getIndicatorColor(i) : Color.TRANSPARENT);
            tab.setTextColor(on ? Color.BLACK : Color.WHITE);
        }
        View tab = strip.getChildAt(selected);
        // Scrolls so the selected tab's left edge sits at the left of the view. getChildAt returns
        // null for an index outside the strip, such as -1, and the scroll is then skipped.
        if (tab != null) smoothScrollTo(tab.getLeft(), 0);
    }
}
