/*
 * Keeps the base server error's code and message; NetworkResultHelper converts base errors into
 * this type.
 */
package com.quavafen.stepaward.business.net;

/**
 * The app's name for the base library's server error.
 */
public class CommonServerError extends com.quavafen.base.network.CommonServerError {

    public CommonServerError(int code, String message) {
        super(code, message);
    }
}
