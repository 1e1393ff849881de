/*
 * Activity shell identical in shape to the other proxy activity, but it asks OAUtils.getProxy for
 * a delegate named by a different class string. Each overridden callback is passed on to that
 * IActivityLifecycle object. The delegate is created and bound to this activity during
 * construction. Superclass handling precedes the delegate in every override except back press and
 * getResources, where the delegate decides or transforms first.
 */
package com.quavafen.countstep.stereoyassimilate;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.song.search.IActivityLifecycle;

import org.oa.core.OAUtils;

public class EpisodexhighlightActivity extends FragmentActivity {
    /**
     * Final and set only in the constructor. A null from getProxy fails immediately at
     * setActivity, so every later call can assume a delegate.
     */
    private final IActivityLifecycle proxy;

    public EpisodexhighlightActivity() {
        // The class-name string is the only thing passed to getProxy, so changing it swaps the
        // whole screen implementation.
        proxy = OAUtils.getProxy("cn.song.search.ui.activity.SongNewsActivity");
        // Binding the activity here, not in onCreate, guarantees the delegate has it before any
        // lifecycle method is forwarded.
        proxy.setActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass is created first so the delegate works on an initialised activity.
        proxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        proxy.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        proxy.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        proxy.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        proxy.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        proxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        proxy.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        proxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        proxy.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The delegate gets first say: true consumes the press, false lets super perform the
        // default back handling.
        if (proxy.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public Resources getResources() {
        // The delegate wraps or replaces the activity's Resources, and the result is returned to
        // every caller of getResources.
        return proxy.getResources(super.getResources());
    }

    @Override
    public void finish() {
        super.finish();
        // The delegate is notified after super.finish, when the activity is already finishing.
        proxy.finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        proxy.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        proxy.onDetachedFromWindow();
    }
}
