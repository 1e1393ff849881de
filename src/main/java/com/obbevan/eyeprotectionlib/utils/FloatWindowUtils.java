/*
 * Manages one full-screen amber view added to the window manager as an overlay above other apps,
 * which lets touches through. Call init before show; until then show does nothing. A strength set
 * earlier is stored and applied by init. mShowing keeps show and hide from adding or removing the
 * view twice.
 */
package com.obbevan.eyeprotectionlib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * 护眼浮层：a full-screen, untouchable amber tint over every app
 */
public class FloatWindowUtils {

    private WindowManager mWindowManager;
    private View mOverlay;
    private boolean mShowing;
    /**
     * The last clamped strength, kept so init can apply a value that was set before the view
     * existed.
     */
    private int mBlueFilter;

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // Built on the application context so the overlay does not keep an activity alive.
        mOverlay = new View(appContext);
        setBlueFilter(mBlueFilter);
    }

    /** @param strength 0 (clear) to 100 (strongest tint) */
    public void setBlueFilter(int strength) {
        mBlueFilter = Math.max(0, Math.min(100, strength));
        if (mOverlay != null) {
            // Alpha is strength*180/100, so 50 gives 90 and 100 gives 180; the tint never becomes
            // fully opaque.
            mOverlay.setBackgroundColor(Color.argb(mBlueFilter * 180 / 100, 255, 170, 0));
        }
    }

    public void show() {
        // Returns if the view is already added or init has not run yet.
        if (mShowing || mWindowManager == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mOverlay, params);
        mShowing = true;
    }

    public void hide() {
        // Removes the view only if show added it, so calling hide twice or before show does
        // nothing.
        if (mShowing && mWindowManager != null) {
            mWindowManager.removeView(mOverlay);
            mShowing = false;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }
}
