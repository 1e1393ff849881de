package com.quavafen.stepaward.business.presenter;

import android.content.Context;

/**
 * presenter 基类：the context and the view it reports to
 */
public abstract class BaseSimplePresenter<V> {

    protected Context mContext;
    protected V mView;

    public BaseSimplePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }
}
