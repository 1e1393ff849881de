/*
 * Common response fields. code starts at -1, so a response that never sets it counts as a failure,
 * and only 0 counts as success.
 */
package com.test.rommatch.bean;

/**
 * 接口返回的公共部分：code 0 为成功
 */
public class BaseModel {

    public int code = -1;
    public String msg;

    public boolean isFailure() {
        return code != 0;
    }
}
