/*
 * Lifecycle hooks a page forwards to its presenter: destroy, pause and resume.
 */
package com.quavafen.stepaward.business.presenter;

public interface BasePresenter {
    void destroy();

    void pause();

    void resume();
}
