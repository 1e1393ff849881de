/*
 * Callbacks the login flow makes into its page: success, failure with a message, or a request to
 * choose a device.
 */
package unnamed;

import com.quavafen.stepaward.module.login.SelectDeviceBean;

/**
 * 登录页视图
 */
public interface LoginView {
    void loginSuccess();

    void loginFail(String message);

    /** The WeChat account has users on several devices: one must be chosen. */
    void exitManyUser(SelectDeviceBean bean);
}
