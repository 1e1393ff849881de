/*
 * Checks a runtime permission against both the system and a private preferences file of
 * permissions already asked for, and setRequested writes to that file.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * 权限：a permission counts as denied while it is not granted and not yet asked for.
 */
public class PermissionUtils {

    private static final String PREFERENCE_NAME = "permission_requested";

    public static boolean isPermissionDenied(String permission) {
        Context context = Utils.getApp();
        // Both conditions must hold: the permission is not granted and was never recorded by
        // setRequested; for example, after setRequested a permission that is still refused returns
        // false.
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                && !context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(permission, false);
    }

    public static void setRequested(String permission) {
        Utils.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply();
    }
}
