/*
 * Asks the launcher to pin a shortcut that opens LaunchActivity, labelled with the app name and
 * shown with a coin icon, and returns at once when the launcher cannot pin shortcuts.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.lauch.LaunchActivity;

/**
 * 桌面快捷方式：a home-screen shortcut that starts the app
 */
public class ShortcutUtils {
    public static void addShortcut(Activity activity) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            return;
        }
        // ACTION_MAIN is set because a shortcut intent needs an action before the launcher will
        // accept it.
        Intent intent = new Intent(activity, LaunchActivity.class).setAction(Intent.ACTION_MAIN);
        // The fixed id sign_in means repeated calls describe the same shortcut rather than adding
        // new ones.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "sign_in")
                .setShortLabel(activity.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(activity, R.mipmap.sign_sign_coin))
                .setIntent(intent)
                .build();
        // The null callback means the app is never told whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }
}
