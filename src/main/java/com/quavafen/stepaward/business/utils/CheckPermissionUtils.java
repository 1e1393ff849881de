/*
 * Requests a set of runtime permissions through RxPermissions and hands the single combined grant
 * result to the caller's consumer.
 */
package com.quavafen.stepaward.business.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 *
 * @describe 动态权限类
 */
public class CheckPermissionUtils {

    public static void checkPermission(Activity activity, String[] permissions, Consumer<Boolean> consumer) {
        // RxPermissions needs a FragmentActivity, so for any other Activity nothing is requested
        // and the consumer is never called.
        if (activity instanceof FragmentActivity) {
            new RxPermissions((FragmentActivity) activity)
                    .request(permissions)
                    .subscribe(consumer);
        }
    }

}
