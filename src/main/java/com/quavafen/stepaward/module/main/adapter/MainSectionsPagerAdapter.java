/*
 * Supplies the main ViewPager with pages from a list it owns; setFragments replaces the whole
 * list, and getItem and getCount read straight from it.
 */
package com.quavafen.stepaward.module.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavafen.stepaward.business.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 Tab 页面适配器；pages still get setUserVisibleHint, which the tab pages rely on.
 */
public class MainSectionsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public MainSectionsPagerAdapter(FragmentManager fm) {
        // This behaviour is deprecated, hence the suppression; it keeps calling setUserVisibleHint
        // instead of capping pages other than the current one at STARTED.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /**
     * Copies the entries into the owned list, and null leaves it empty; it does not call
     * notifyDataSetChanged, so callers must do so after changing the count.
     */
    public void setFragments(List<BaseFragment> fragments) {
        mFragments.clear();
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
