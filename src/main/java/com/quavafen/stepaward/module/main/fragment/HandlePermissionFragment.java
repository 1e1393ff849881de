/*
 * Lets static helpers ask for runtime permissions through the attached instance: request stores
 * one listener and starts the system request, and the result folds every answer into one boolean.
 */
package com.quavafen.stepaward.module.main.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import android.content.pm.PackageManager;

/**
 * 主页无界面的权限请求页：asks for permissions on behalf of helpers that have no activity.
 */
public class HandlePermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x51;
    private static HandlePermissionFragment sAttached;
    private PermissionListener mListener;

    public interface PermissionListener {
        void onResult(boolean granted);
    }

    /** @return false when no main page is there to ask */
    public static boolean request(String[] permissions, PermissionListener listener) {
        HandlePermissionFragment fragment = sAttached;
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        // A request made before the previous result arrives replaces that listener, which then
        // never runs.
        fragment.mListener = listener;
        fragment.requestPermissions(permissions, REQUEST_CODE);
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        sAttached = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // So that an older instance detaching late does not clear a newer one.
        if (sAttached == this) {
            sAttached = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        // An empty result array gives false; otherwise every entry must be granted, so [GRANTED,
        // DENIED] ends as false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Cleared before the call, so a request started inside onResult keeps its own listener.
        PermissionListener listener = mListener;
        mListener = null;
        listener.onResult(granted);
    }
}
