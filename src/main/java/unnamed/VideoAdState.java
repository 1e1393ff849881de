/*
 * Holds one volatile flag, shared across threads, that stays false until setVideoAdClosed is
 * called.
 */
package unnamed;

/**
 * 新手引导视频是否已关闭
 */
public class VideoAdState {

    private static volatile boolean sVideoAdClosed;

    public static void setVideoAdClosed(boolean closed) {
        sVideoAdClosed = closed;
    }

    public static boolean isVideoAdClosed() {
        return sVideoAdClosed;
    }
}
