/*
 * Stores the context and view for subclasses and leaves destroy, pause and resume to them.
 */
package com.quavafen.stepaward.business.presenter;

import android.content.Context;

/**
 * presenter 基类：the context and the view it reports to
 */
public abstract class BaseSimplePresenter<V> implements BasePresenter {

    protected Context mContext;
    /**
     * Typed as V, so subclasses call the view's methods without casting.
     */
    protected V mView;
    protected boolean isDestroy;

    public BaseSimplePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }
}
