package com.obbevan.eyeprotectionlib.listeners;

/**
 * 护眼页的埋点回调，由宿主上报
 */
public interface EyeProtectTrackListener {

    void eyeProtectionPageAction(String action);

    void eyeProtectionIsOpen(boolean isOpen);

    void eyeProtectionModleStrenthSwitch(String strenthSwitchMode, int mode);

    void eyeProtectionModleBrightnessSwitch(String lightnessSwitchMode, int mode);

    void getHasPermissionIsGetAccessibility(boolean isAllow);

    void getHasPermissionGetPermissionSuc(String mobileBrand);

    void getHasPermissionGetPermissionFail(String componentNewShort);
}
