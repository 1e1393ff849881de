/*
 * Opens another installed app through its launch intent, and does nothing when the package has no
 * launch activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * 拉起应用
 */
public class AppNavigationHelper {
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a context that is not an activity start the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
