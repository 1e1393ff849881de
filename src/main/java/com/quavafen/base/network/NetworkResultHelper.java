/*
 * Callback for BaseNetModel requests: exactly one of onSuccess, with the converted data, or
 * onFail.
 */
package com.quavafen.base.network;

/**
 * 请求结果回调。T is the type the reply's "data" is read into; without one, "data" is handed on
 * as it came.
 */
public interface NetworkResultHelper<T> {
    void onSuccess(T result);

    void onFail(CommonServerError error);
}
