/*
 * One shared instance keeps at most one tip window drawn over other apps, full width at the top of
 * the screen. Both showTip variants go through show, which inflates and attaches the window and
 * records the binding; only then is the icon set from a resource or loaded from a URL. hideTip
 * detaches the window and clears the binding, which lets the next showTip show again.
 */
package com.quavafen.base.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.base.databinding.HuyiWindowVideoTipBinding;
import com.quavafen.stepaward.business.drawable.ImageLoader;

/**
 * 视频顶部提示：a tip shown over the playing video, at the top of the screen
 */
public class VideoTipHelper {

    private static final VideoTipHelper INSTANCE = new VideoTipHelper();
    /**
     * Non-null exactly while a tip window is attached. It doubles as the "already shown" flag, so
     * a second showTip is ignored until hideTip.
     */
    private HuyiWindowVideoTipBinding mTip;

    public static VideoTipHelper getInstance() {
        return INSTANCE;
    }

    public void showTip(CharSequence message, int iconRes) {
        if (show(message)) {
            mTip.ivIcon.setImageResource(iconRes);
        }
    }

    /** The tip with its icon loaded from a URL (a page's tip). */
    public void showTip(CharSequence message, String iconUrl) {
        if (show(message)) {
            ImageLoader.loadImage(Utils.getApp(), mTip.ivIcon, iconUrl);
        }
    }

    /** False when a tip is already shown or the app may not draw over other apps. */
    private boolean show(CharSequence message) {
        Context context = Utils.getApp();
        // Without the draw-over-other-apps permission nothing is shown and no error is raised.
        if (mTip != null || !Settings.canDrawOverlays(context)) {
            return false;
        }
        // Inflated with the application context because the window belongs to no Activity.
        mTip = HuyiWindowVideoTipBinding.inflate(LayoutInflater.from(context));
        mTip.tvMessage.setText(message);
        // Neither focusable nor touchable, so touches and keys pass through to whatever lies
        // beneath the tip.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(mTip.getRoot(), params);
        return true;
    }

    public void hideTip() {
        if (mTip != null) {
            ((WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE)).removeView(mTip.getRoot());
            mTip = null;
        }
    }
}
