/*
 * Records a granted permission as a true flag stored under "permission_granted_" followed by the
 * permission name.
 */
package unnamed;

import com.quavafen.stepaward.business.utils.SpHelper;

/**
 * 权限授予记录
 */
public class PermissionHelper {
    public static void markPermissionGranted(String permission) {
        SpHelper.putBoolean("permission_granted_" + permission, true);
    }
}
