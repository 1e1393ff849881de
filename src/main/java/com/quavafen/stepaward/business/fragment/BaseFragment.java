/*
 * Base for main-screen tab pages: a one-time init hook, a back-press hook that by default does not
 * consume, and a title read from the arguments.
 */
package com.quavafen.stepaward.business.fragment;

import androidx.fragment.app.Fragment;

/**
 * 主页 Tab 页面基类
 */
public abstract class BaseFragment extends Fragment {

    private boolean mIsInit;

    /** 首次初始化，在视图创建后只执行一次 */
    public abstract void firstInit();

    /**
     * Subclasses call this from onCreateView. mIsInit is set before firstInit runs, so a nested
     * call does not run it twice.
     */
    protected void tryInit() {
        if (!mIsInit) {
            mIsInit = true;
            firstInit();
        }
    }

    /** @return true when the page consumed back */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isCanFinish() {
        return true;
    }

    public String getTitle() {
        return getArguments() != null ? getArguments().getString("key_tab_name") : null;
    }
}
