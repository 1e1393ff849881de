// Stand-in for outside code: the song-search SDK's page, to which an app's shell activity forwards
// its lifecycle. Callbacks a page doesn't need are left as they are.
package cn.song.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

public interface IActivityLifecycle {

    void setActivity(Activity activity);

    void onCreate(Bundle savedInstanceState);

    default void onNewIntent(Intent intent) {
    }

    default void onStart() {
    }

    default void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    default void onRestart() {
    }

    default void onResume() {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** True when the page handled back itself. */
    default boolean onBackPressed() {
        return false;
    }

    default Resources getResources(Resources resources) {
        return resources;
    }

    default void finish() {
    }

    default void onAttachedToWindow() {
    }

    default void onDetachedFromWindow() {
    }
}
