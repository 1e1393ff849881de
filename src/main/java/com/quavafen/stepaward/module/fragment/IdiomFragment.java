/*
 * Shows a page whose whole content is one TextView holding the fragment's title, and first-time
 * setup has nothing to prepare.
 */
package com.quavafen.stepaward.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavafen.stepaward.business.fragment.BaseFragment;

/**
 * 成语 Tab：the idiom game is a partner's page that this version doesn't carry; the tab shows its
 * title.
 */
public class IdiomFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text view is itself the root view and is built in code rather than inflated, so the
        // container is not used.
        TextView title = new TextView(inflater.getContext());
        title.setText(getTitle());
        return title;
    }

    @Override
    public void firstInit() {
    }
}
