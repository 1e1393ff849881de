/*
 * Gives a tab a page with no content: the view is a bare FrameLayout made from the inflater's
 * context, and first-time setup does nothing.
 */
package com.quavafen.stepaward.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavafen.stepaward.business.fragment.BaseFragment;

/**
 * 空页面：the place of a tab whose tap opens another screen
 */
public class EmptyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void firstInit() {
    }
}
