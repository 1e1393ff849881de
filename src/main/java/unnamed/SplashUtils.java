/*
 * Holds one process-wide flag, false until set, that any thread may set and read.
 */
package unnamed;

/**
 * 冷启动开屏是否已展示
 */
public class SplashUtils {

    private static volatile boolean sSplashShown;

    public static void setSplashShown(boolean shown) {
        sSplashShown = shown;
    }

    public static boolean isSplashShown() {
        return sSplashShown;
    }
}
