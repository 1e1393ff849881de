package unnamed;

/**
 * 页面 presenter 的生命周期
 */
public interface Presenter {
    void onResume();

    void onPause();

    void onDestroy();
}
