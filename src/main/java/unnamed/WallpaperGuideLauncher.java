/*
 * Navigates to the /wallpaper/guide route through ARouter, starting from the given context.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 动态壁纸开启引导页 (/wallpaper/guide)
 */
public class WallpaperGuideLauncher {

    public static void launch(Context context) {
        ARouter.getInstance().build("/wallpaper/guide").navigation(context);
    }
}
