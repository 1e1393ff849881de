/*
 * Maps the base presenter interface's three lifecycle calls onto this class's own hooks: resume
 * runs onStart, pause runs onStop and destroy runs detachView. Subclasses get the context and the
 * view as protected fields.
 */
package unnamed;

import android.content.Context;

/**
 * 页面 presenter 基类：the context and the view until detachView
 */
public abstract class BasePresenter<V> implements com.quavafen.stepaward.business.presenter.BasePresenter {

    protected Context mContext;
    protected V mView;

    public BasePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void detachView();

    @Override
    public void destroy() {
        detachView();
    }

    @Override
    public void pause() {
        onStop();
    }

    @Override
    public void resume() {
        onStart();
    }
}
