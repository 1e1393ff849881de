/*
 * Inflates the subclass's layout, binds its views with ButterKnife, runs the one-time init, and
 * destroys the page's presenter when the fragment is destroyed.
 */
package com.quavafen.stepaward.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.stepaward.business.presenter.BasePresenter;

import butterknife.ButterKnife;

/**
 * 布局 + ButterKnife 的页面基类；firstInit runs once the views are bound, before the first resume.
 */
public abstract class BaseSimpleFragment extends BaseFragment {

    protected abstract int getContentViewId();

    protected abstract BasePresenter getPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View root = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, root);
        tryInit();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is asked for again here, so getPresenter must return the one the page
        // used; null is allowed.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
