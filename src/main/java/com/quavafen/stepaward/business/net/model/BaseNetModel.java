/*
 * App-level base for request models; it only hands the context on to the library base.
 */
package com.quavafen.stepaward.business.net.model;

import android.content.Context;

/**
 * 业务网络请求基类
 */
public class BaseNetModel extends com.quavafen.base.network.BaseNetModel {

    public BaseNetModel(Context context) {
        super(context);
    }
}
