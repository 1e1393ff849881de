package com.quavafen.stepaward.business.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.mercury.sdk.hr;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 *
 * @describe 动态权限类
 */
public class CheckPermissionUtils {

    public static void checkPermission(Activity activity, String[] strings, hr<Boolean> consumer) {
        // Only a FragmentActivity gets the request; any other Activity gets no request and no
        // callback.
        if (activity instanceof FragmentActivity) {
            new RxPermissions((FragmentActivity) activity)
                    .request(strings)
                    .j(consumer);
        }
    }

}
