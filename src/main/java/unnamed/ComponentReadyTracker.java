/*
 * A single public static flag that setReady only writes.
 */
package unnamed;

/**
 * 首页 H5 组件已就绪：set with the mount notice.
 */
public class ComponentReadyTracker {

    public static boolean ready;

    public static void setReady(boolean value) {
        ready = value;
    }
}
