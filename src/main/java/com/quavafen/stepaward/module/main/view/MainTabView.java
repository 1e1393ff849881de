/*
 * Draws the bottom bar as equal-width TextViews, one per tab, and keeps it in step with a
 * ViewPager: a tap moves the pager, and every page change recolours the titles. Taps only work
 * after setupWithViewPager and setFragmentAdapter have both been called.
 */
package com.quavafen.stepaward.module.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavafen.stepaward.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.stepaward.module.main.bean.MainTabBean;

import java.util.List;

/**
 * 主页底部 Tab 栏：one title per tab; a tap selects that page.
 */
public class MainTabView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF5A2E");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private ViewPager mViewPager;
    private List<MainTabBean> mTabs;
    private MainSectionsPagerAdapter mAdapter;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setTabs(List<MainTabBean> tabs) {
        mTabs = tabs;
    }

    /**
     * An out-of-range index or an unset list gives null instead of throwing.
     */
    public MainTabBean getTabBean(int index) {
        return mTabs != null && index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public void setFragmentAdapter(MainSectionsPagerAdapter adapter) {
        mAdapter = adapter;
    }

    public void bindTabs(List<MainTabBean> tabs) {
        mTabs = tabs;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(tabs.get(i).getTitle());
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(v -> {
                // A tap does nothing without a pager or adapter, or when its tab has no page, e.g.
                // tab index 4 with only 4 pages.
                if (mViewPager != null && mAdapter != null && index < mAdapter.getCount()) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the titles.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the pager's current page, or the first tab when no pager is set.
        select(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    private void select(int position) {
        // The cast holds because bindTabs adds only TextViews; a position with no matching child
        // leaves every title in the normal colour.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
