/*
 * Implementers write only the onFail that takes the app's error type; the default override adapts
 * failures from the base library.
 */
package com.quavafen.stepaward.business.net.bean;

import com.quavafen.stepaward.business.net.CommonServerError;

/**
 * The app's name for the base library's result callback; its failures arrive as the app's
 * CommonServerError.
 */
public interface NetworkResultHelper<T> extends com.quavafen.base.network.NetworkResultHelper<T> {

    void onFail(CommonServerError error);

    @Override
    default void onFail(com.quavafen.base.network.CommonServerError error) {
        // An app error passes through as it is. Any other error, say code 500 with message m,
        // becomes new CommonServerError(500, m).
        onFail(error instanceof CommonServerError ? (CommonServerError) error
                : new CommonServerError(error.getCode(), error.getMessage()));
    }
}
