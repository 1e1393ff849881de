/*
 * Lists permissions, each with an icon, a title, its granted state and an open button, and sends
 * the user to each one's settings screen with a guide on top. The list comes from a single type,
 * from the helper's full list when limiting applies, or from the passed list, checked in that
 * order. onResume rebuilds the rows from fresh checks, so coming back from settings shows the new
 * state. onActivityResult marks the three types that can't be read back as fixed. finish returns
 * RESULT_OK only when every listed permission checks as granted.
 */
package com.test.rommatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionHelper;
import com.test.rommatch.R;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.manager.StyleManager;
import com.test.rommatch.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限列表：each permission with its state and a button that opens its settings screen. Closes
 * with RESULT_OK when every listed permission is granted.
 */
public class PermissionListActivity extends AppCompatActivity {

    private static final String KEY_PERMISSIONS = "permissionsKey";
    private static final String KEY_TYPE = "typeKey";
    private static final String KEY_RESTART = "restartKey";
    private static final String KEY_IGNORE_LIMIT = "ignoreLimitKey";
    /**
     * Request code for the settings screens started by open; onActivityResult acts only on this
     * code.
     */
    private static final int REQUEST_CODE_OPEN = 1;

    private List<AutoPermission> mPermissions;
    private ViewGroup mContainer;
    private int mStyle;
    /**
     * The type whose settings screen is open, or -1 when none; set in open and cleared when that
     * screen returns.
     */
    private int mOpeningType = -1;

    public static void startPermissionListActivity(Activity activity, ArrayList<AutoPermission> permissions, boolean restart) {
        // A requestCode of -1 starts the list with no result delivered back, so the caller never
        // sees RESULT_OK.
        start(activity, permissions, restart, false, -1);
    }

    public static void startPermissionListActivity(Activity activity, ArrayList<AutoPermission> permissions, boolean restart, int requestCode) {
        start(activity, permissions, restart, false, requestCode);
    }

    public static void startPermissionListActivityIgnoreLimit(Activity activity, ArrayList<AutoPermission> permissions, boolean restart) {
        start(activity, permissions, restart, true, -1);
    }

    public static void startPermissionListActivityIgnoreLimit(Activity activity, ArrayList<AutoPermission> permissions, int requestCode, boolean restart) {
        start(activity, permissions, restart, true, requestCode);
    }

    /**
     * Only the type is passed; permissions() checks it first, so no list or limit extras apply.
     */
    public static void startSinglePermissionListActivity(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PermissionListActivity.class).putExtra(KEY_TYPE, type), requestCode);
    }

    /** @param restart open the first permission not yet granted at once */
    private static void start(Activity activity, ArrayList<AutoPermission> permissions, boolean restart, boolean ignoreLimit, int requestCode) {
        // An ArrayList goes in as a Serializable extra, which permissions() reads back with
        // getSerializableExtra.
        Intent intent = new Intent(activity, PermissionListActivity.class)
                .putExtra(KEY_PERMISSIONS, permissions)
                .putExtra(KEY_RESTART, restart)
                .putExtra(KEY_IGNORE_LIMIT, ignoreLimit);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is read once and used for the layout and every row's resources.
        mStyle = AutoPermissionHelper.getInstance().getStyle();
        setContentView(StyleManager.getPermissionListLayoutId(mStyle));
        mPermissions = permissions();
        mContainer = findViewById(R.id.permission_list_container);
        ((TextView) findViewById(R.id.permission_list_title)).setTextColor(StyleManager.getPermissionListTitleColor(mStyle));
        ImageView openAll = findViewById(R.id.permission_list_open_all);
        openAll.setImageResource(StyleManager.getPermissionListItemOpenResId(mStyle));
        openAll.setOnClickListener(v -> openNext());
        findViewById(R.id.permission_list_close).setOnClickListener(v -> finish());
        // With restart, the first permission not yet granted opens at once, before the first
        // onResume.
        if (getIntent().getBooleanExtra(KEY_RESTART, false)) {
            openNext();
        }
    }

    @SuppressWarnings("unchecked")
    private List<AutoPermission> permissions() {
        List<AutoPermission> permissions = new ArrayList<>();
        int type = getIntent().getIntExtra(KEY_TYPE, -1);
        // A single type wins: the map's entry if present, else one built by PermissionUtil for
        // that type.
        if (type != -1) {
            AutoPermission permission = AutoPermissionHelper.sPermissionMap.get(type);
            permissions.add(permission != null ? permission : PermissionUtil.getAutoPermission(type));
        } else if (!getIntent().getBooleanExtra(KEY_IGNORE_LIMIT, false) && AutoPermissionHelper.getInstance().isLimitPermission()) {
            // Limit mode, unless ignoreLimit was passed, uses the helper's full list in place of
            // the passed one.
            permissions.addAll(PermissionUtil.getAutoPermissionList());
        } else if (getIntent().getSerializableExtra(KEY_PERMISSIONS) != null) {
            // The passed list comes last. With none of the three sources, the list stays empty and
            // finish returns RESULT_OK.
            permissions.addAll((List<AutoPermission>) getIntent().getSerializableExtra(KEY_PERMISSIONS));
        }
        return permissions;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up changes made on a settings screen the user just left.
        refresh();
    }

    private boolean isGranted(int type) {
        return PermissionHelper.checkPermissionByType(this, type, 2) == PermissionHelper.STATE_GRANTED;
    }

    private void refresh() {
        // Rows are dropped and inflated again on each call rather than updated in place.
        mContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (AutoPermission permission : mPermissions) {
            View item = inflater.inflate(StyleManager.getPermissionListItemLayout(mStyle), mContainer, false);
            boolean granted = isGranted(permission.getPermissionId());
            ((ImageView) item.findViewById(R.id.permission_item_icon)).setImageResource(StyleManager.getPermissionIconResId(mStyle, permission.getIcon()));
            ((TextView) item.findViewById(R.id.permission_item_title)).setText(permission.getTitle());
            ((ImageView) item.findViewById(R.id.permission_item_state)).setImageResource(granted
                    ? StyleManager.getPermissionAuthorizedResId(mStyle) : StyleManager.getPermissionUnAuthorizedResId(mStyle));
            ImageView open = item.findViewById(R.id.permission_item_open);
            open.setImageResource(StyleManager.getPermissionListItemOpenBtnResId(mStyle));
            // Granted rows hide their open button, so only missing permissions can be opened from
            // a row.
            open.setVisibility(granted ? View.GONE : View.VISIBLE);
            open.setOnClickListener(v -> open(permission.getPermissionId()));
            mContainer.addView(item);
        }
    }

    private void openNext() {
        // Opens one permission per call, in list order; when all are granted, nothing happens.
        // Each further tap on open-all moves to the next missing one.
        for (AutoPermission permission : mPermissions) {
            if (!isGranted(permission.getPermissionId())) {
                open(permission.getPermissionId());
                return;
            }
        }
    }

    /** The ROM's screen for the type from the downloaded rules, else the app's details screen. */
    private void open(int type) {
        // Stored before starting, so onActivityResult knows which type came back.
        mOpeningType = type;
        Intent intent = AutoPermissionHelper.getInstance().getPermissionIntent(type);
        try {
            // A null rule intent, or one that throws when started, falls back to the default
            // settings intent.
            startActivityForResult(intent != null ? intent : AutoPermissionHelper.getInstance().getDefaultSettingIntent(), REQUEST_CODE_OPEN);
        } catch (Exception e) {
            startActivityForResult(AutoPermissionHelper.getInstance().getDefaultSettingIntent(), REQUEST_CODE_OPEN);
        }
        // Started after the settings screen, so the guide sits on top of it.
        PermissionGuideActivity.startPermissionGuideActivity(type, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With mOpeningType at -1 nothing was opened from here, so the result is ignored.
        if (requestCode == REQUEST_CODE_OPEN && mOpeningType != -1) {
            // Auto-start, lock-screen and background start can't be read back from Android: the
            // walked-through screen counts for them.
            if (mOpeningType == AutoPermissionHelper.PERMISSION_AUTO_START
                    || mOpeningType == AutoPermissionHelper.PERMISSION_LOCK_SCREEN_SHOW
                    || mOpeningType == AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY) {
                PermissionHelper.markFixed(this, mOpeningType);
            }
            // Cleared so a later result under this code can't mark the same type again.
            mOpeningType = -1;
        }
    }

    @Override
    public void finish() {
        // Back and the close button both end here, so the result always matches fresh checks.
        // Example: three permissions with one missing give RESULT_CANCELED.
        boolean allGranted = true;
        for (AutoPermission permission : mPermissions) {
            allGranted &= isGranted(permission.getPermissionId());
        }
        setResult(allGranted ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }
}
