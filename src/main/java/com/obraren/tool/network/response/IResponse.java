/*
 * Result callback for a request: either the typed result, or a failure code and message.
 */
package com.obraren.tool.network.response;

/**
 * 请求结果回调
 */
public interface IResponse<T> {

    void onSuccess(T result);

    void onFailure(String code, String msg);
}
