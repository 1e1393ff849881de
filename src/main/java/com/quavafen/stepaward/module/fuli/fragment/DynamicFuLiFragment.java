/*
 * Replaces the sign-in child of FuLiFragment with a SceneWebFragment loaded from the tab URL
 * argument, and keeps the parent's lifecycle, step-counter and event handling. The parent's
 * visibility checks call this initFragment override, so no sign-in fragment is created and the
 * parent's onBackPressed returns false.
 */
package com.quavafen.stepaward.module.fuli.fragment;

import android.view.View;

import com.quavafen.stepaward.R;
import com.obraren.sceneadsdk.adcore.web.SceneWebFragment;

public class DynamicFuLiFragment extends FuLiFragment{

    @Override
    protected void initFragment() {
        if (null == mFragment) {
            mFragment = SceneWebFragment.newInstance();
            parseArguments();
            // mUrl stays null when there are no arguments or the key is missing.
            mFragment.setUrl(mUrl);
            getChildFragmentManager().beginTransaction().add(R.id.fuli_fr_container, mFragment).commitAllowingStateLoss();
        }
    }
    private SceneWebFragment mFragment;
    private View mRootView;
    private String mTitle,mUrl;
    private boolean mIsCreateViewed = false;

    private void parseArguments() {
        if (getArguments() != null) {
            mTitle = getArguments().getString("key_tab_name", "");
            mUrl = getArguments().getString("key_tab_url");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mFragment != null) {
            mFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
