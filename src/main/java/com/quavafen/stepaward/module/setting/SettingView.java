/*
 * Callbacks for the logout result: one on success, one carrying the failure message.
 */
package com.quavafen.stepaward.module.setting;

/**
 * 设置页视图：the result of unbinding WeChat (logging out)
 */
public interface SettingView {
    void logoutSuccess();

    void logoutFail(String msg);
}
