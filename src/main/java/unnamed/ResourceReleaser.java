/*
 * Drops every pending task on the shared main-thread handler, whoever posted it.
 */
package unnamed;

/**
 * 退出主页时释放共享资源：pending delayed tasks (the auto sign-in dialog) are dropped.
 */
public class ResourceReleaser {
    public static void releaseAll() {
        DelayTaskUtils.cancelAll();
    }
}
