/*
 * Tracking callbacks that EyeProtectActivity fires on switch changes, slider releases, page
 * actions such as 开启定时, permission taps and the permission screen's result, for the host to
 * report.
 */
package com.obbevan.eyeprotectionlib.listeners;

/**
 * 护眼页的埋点回调，由宿主上报
 */
public interface EyeProtectTrackListener {

    void eyeProtectionPageAction(String action);

    void eyeProtectionIsOpen(boolean isOpen);

    void eyeProtectionModelStrengthSwitch(String strengthSwitchMode, int mode);

    void eyeProtectionModelBrightnessSwitch(String lightnessSwitchMode, int mode);

    void getHasPermissionIsGetAccessibility(boolean isAllow);

    void getHasPermissionGetPermissionSuc(String mobileBrand);

    void getHasPermissionGetPermissionFail(String componentNewShort);
}
