/*
 * Runs delayed tasks on the main thread through one shared Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程延时任务
 */
public class DelayTaskUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        HANDLER.removeCallbacks(task);
    }

    public static void cancelAll() {
        // A null token removes every pending task and message on this shared handler, whichever
        // caller posted it.
        HANDLER.removeCallbacksAndMessages(null);
    }
}
