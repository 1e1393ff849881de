/*
 * Base for pages driven by a presenter: the subclass supplies it through getPresenter, and this
 * class ties it to the activity's creation and teardown.
 */
package com.quavafen.stepaward.business.activity;

import android.os.Bundle;

import unnamed.BasePresenter;

/**
 * 带 presenter 的页面基类：the presenter exists before initView and is detached on destroy.
 */
public abstract class BaseSimpleActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;
    protected boolean isDestroy;

    protected abstract P getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so whatever the base class runs there already finds it.
        mPresenter = getPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so code that runs during teardown already sees the page as
        // destroyed.
        isDestroy = true;
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
