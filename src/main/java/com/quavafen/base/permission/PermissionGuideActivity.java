/*
 * Screen that shows a tip text, asks the system for the given permissions, then finishes and
 * reports which permissions were granted and which denied. start parks the caller's callback in a
 * static field, and the result handler takes it out exactly once. Because the field holds only one
 * callback, only the latest start's callback is ever called.
 */
package com.quavafen.base.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限引导页：shows why the permissions are needed, asks for them, and reports the answer once.
 */
public class PermissionGuideActivity extends Activity {

    private static final String KEY_TIPS = "tips";
    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    /**
     * Static because the callback cannot travel in the Intent; a second start before the answer
     * replaces the first callback.
     */
    private static PermissionCallback sCallback;

    public interface PermissionCallback {
        void onResult(boolean granted, List<String> grantedPermissions, List<String> deniedPermissions);
    }

    public static void start(Activity activity, String tips, PermissionCallback callback, String[] permissions) {
        sCallback = callback;
        Intent intent = new Intent(activity, PermissionGuideActivity.class);
        intent.putExtra(KEY_TIPS, tips);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setText(getIntent().getStringExtra(KEY_TIPS));
        setContentView(tips);
        // Asked at once in onCreate, using the platform's runtime permission request from Android
        // 6 onward.
        requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Each permission is sorted by its matching result; one without a result at its index
        // counts as denied.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied)
                    .add(permissions[i]);
        }
        // The field is cleared before finishing and calling back, so the answer is delivered once
        // and a later start begins with an empty slot.
        PermissionCallback callback = sCallback;
        sCallback = null;
        finish();
        if (callback != null) {
            // granted is true only when the denied list is empty.
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
