// Stand-in for outside code: the accessibility engine's permission check. What Android reports is
// read from Android (overlay, notification access, notifications, write settings); what it can't
// tell (auto-start, lock-screen display, background start) is the state the engine recorded when
// the user was walked through that permission's screen.
package com.imusic.ringshow.accessibilitysuper.permissionfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class PermissionHelper {

    public static final int STATE_DENIED = 1;
    public static final int STATE_GRANTED = 3;

    private static SharedPreferences state(Context context) {
        return context.getApplicationContext().getSharedPreferences("accessibilitysuper_permission_state", Context.MODE_PRIVATE);
    }

    /** @param mode 2: check only, nothing is fixed */
    public static int checkPermissionByType(Context context, int type, int mode) {
        boolean granted;
        switch (type) {
            case 1:
                granted = FloatWindowPermission.isGranted(context);
                break;
            case 2:
                granted = NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
                break;
            case 10:
                granted = NotificationManagerCompat.from(context).areNotificationsEnabled();
                break;
            case 31:
                granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
                break;
            default:
                granted = state(context).getBoolean(String.valueOf(type), false);
                break;
        }
        return granted ? STATE_GRANTED : STATE_DENIED;
    }

    /** Records a permission Android can't report once its screen has been walked through. */
    public static void markFixed(Context context, int type) {
        state(context).edit().putBoolean(String.valueOf(type), true).apply();
    }
}
