/*
 * Shows only a TextView with the fragment's title as the page's content, made in code with the
 * inflater's context, and firstInit does nothing.
 */
package com.quavafen.stepaward.module.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavafen.stepaward.business.fragment.BaseFragment;

/**
 * 游戏 Tab：the game SDK's page is the host's part; the tab shows its title.
 */
public class QBGameSdkFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        // getTitle comes from BaseFragment, and its value is shown unchanged.
        title.setText(getTitle());
        return title;
    }

    @Override
    public void firstInit() {
    }
}
