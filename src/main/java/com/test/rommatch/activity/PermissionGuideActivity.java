/*
 * Shows a guide screen, laid out for the style from AutoPermissionHelper, whose text names the
 * permission's tip and the app name. A tap anywhere on its root closes it.
 */
package com.test.rommatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.test.rommatch.R;
import com.test.rommatch.manager.StyleManager;

/**
 * 开启引导：shown over a permission's settings screen, telling which switch to turn on; a tap
 * closes it.
 */
public class PermissionGuideActivity extends AppCompatActivity {

    private static final String KEY_TYPE = "typeKey";

    /**
     * A non-Activity context can't start an activity in an existing task, so it gets
     * FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
     */
    public static void startPermissionGuideActivity(int type, Context context) {
        Intent intent = new Intent(context, PermissionGuideActivity.class).putExtra(KEY_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(StyleManager.getPermissionGuideLayoutId(AutoPermissionHelper.getInstance().getStyle()));
        // A missing type reads as -1. When no tip comes back, an empty string fills the
        // placeholder so the format still has its arguments.
        String tips = AutoPermissionHelper.getPermissionTips(getIntent().getIntExtra(KEY_TYPE, -1));
        ((TextView) findViewById(R.id.permission_guide_text)).setText(
                getString(R.string.permission_guide_text, tips != null ? tips : "", AutoPermissionHelper.getAppName()));
        findViewById(R.id.permission_guide_root).setOnClickListener(v -> finish());
    }
}
