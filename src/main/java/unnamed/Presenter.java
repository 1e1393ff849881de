/*
 * Every hook does nothing by default, so an implementation overrides only the calls its page
 * makes.
 */
package unnamed;

/**
 * 页面 presenter 的生命周期 (each presenter takes the set its page calls)
 */
public interface Presenter {
    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }

    default void start() {
    }

    default void stop() {
    }

    default void detach() {
    }
}
