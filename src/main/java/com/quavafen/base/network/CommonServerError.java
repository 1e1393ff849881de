/*
 * Immutable code and message pair passed to onFail. BaseNetModel fills it with the server's code,
 * with -1 for transport errors or a missing code, or with -2 for conversion errors.
 */
package com.quavafen.base.network;

/**
 * 服务器或网络错误
 */
public class CommonServerError {

    private final int code;
    private final String message;

    public CommonServerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
