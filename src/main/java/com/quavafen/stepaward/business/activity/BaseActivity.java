/*
 * Base page whose onCreate runs a fixed order: optional no-animation open, ARouter injection,
 * optional translucent status bar, layout, ButterKnife binding, optional EventBus registration,
 * then initView. Subclasses switch the optional steps by overriding the three boolean hooks.
 * isUseEventBus must return the same value for the page's whole life, since onDestroy decides on
 * unregistering with the same test.
 */
package com.quavafen.stepaward.business.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import unnamed.StatusBarHelper;

/**
 * 页面基类：布局、ButterKnife 绑定、ARouter 注入、EventBus 注册
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity mActivity;

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected boolean isUseEventBus() {
        return false;
    }

    protected boolean isNeedTranslucentBar() {
        return false;
    }

    /** Dialog-like pages open and close without the window animation. */
    protected boolean isPendingTransition() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (isPendingTransition()) {
            // Called in onCreate, so the opening animation is suppressed.
            overridePendingTransition(0, 0);
        }
        ARouter.getInstance().inject(this);
        if (isNeedTranslucentBar()) {
            StatusBarHelper.applyTranslucent(this, true);
        }
        setContentView(getContentViewId());
        // Must follow setContentView, because the views it binds must already exist.
        ButterKnife.bind(this);
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    /** The new intent's extras replace the old ones, so later reads see them. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before injection so that ARouter reads the new extras.
        setIntent(intent);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void finish() {
        super.finish();
        if (isPendingTransition()) {
            // Called after super.finish, so it replaces the closing animation.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
