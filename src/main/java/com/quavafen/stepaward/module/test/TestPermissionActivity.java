/*
 * A debug screen, opened without transition animations, that asks for storage permission as soon
 * as it is created. A grant applies the test data, records the permission and closes the screen. A
 * denial shows a toast and leaves the screen open until its button is tapped.
 */
package com.quavafen.stepaward.module.test;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.test.TestDataHelper;

import unnamed.PermissionHelper;

public class TestPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_test_permission);
        // Asks for the whole "STORAGE" permission group at once; exactly one of the two callbacks
        // below runs for the request.
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Test data is applied only after the grant, and the screen closes right
                        // after.
                        TestDataHelper.applyTestData();
                        PermissionHelper.markPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        finish();
                    }

                    @Override
                    public void onDenied() {
                        // The screen stays open on denial, so the user can still leave through the
                        // button below.
                        Toast.makeText(TestPermissionActivity.this, "没有存储权限将无法获取测试环境修改的设备ID",Toast.LENGTH_SHORT).show();
                    }
                }).request();
        findViewById(R.id.tv_btn).setOnClickListener(v -> {
            // The click is reported to analytics after the close has already been started.
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void finish() {
        super.finish();
        // A zero transition here matches the one in onCreate, so the screen both appears and
        // disappears without animation.
        overridePendingTransition(0, 0);

    }
}
