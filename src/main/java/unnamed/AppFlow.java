/*
 * Holds two process-wide flags for the main page, main ready and guide shown, which callers set
 * one at a time and onExit clears together.
 */
package unnamed;

/**
 * 主流程状态
 */
public class AppFlow {

    /**
     * Volatile, so a flag written on one thread is seen by reads on others, and each update is a
     * single write.
     */
    private static volatile boolean sMainReady;
    private static volatile boolean sGuideShown;

    public static void setMainReady(boolean ready) {
        sMainReady = ready;
    }

    public static boolean isMainReady() {
        return sMainReady;
    }

    public static void setGuideShown(boolean shown) {
        sGuideShown = shown;
    }

    public static boolean isGuideShown() {
        return sGuideShown;
    }

    /** The main page was left for good. */
    public static void onExit() {
        sMainReady = false;
        sGuideShown = false;
    }
}
