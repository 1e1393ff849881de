/*
 * A live wallpaper service. Each engine draws either a guide image or the current system wallpaper
 * onto its surface. In the chooser preview it tracks the guide, picks a coin or plain guide image,
 * crops it to the surface's aspect ratio on a worker thread, scales it and draws it on the UI
 * thread. Outside preview it converts the system wallpaper to a bitmap and draws it. Each engine
 * registers a receiver for an in-app broadcast that redraws from an image file path. When a
 * surface is destroyed, a delayed check reports whether this service became the active wallpaper.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.thread.ThreadUtils;

import unnamed.StatisticsUtils;
import unnamed.WallpaperActivityHelper;

/**
 * Description:动态壁纸Service服务
 */
public class MyLwp extends WallpaperService {

    /**
     * Has the same text as this class's fully qualified name, and is compared against
     * WallpaperInfo.getServiceName() to tell whether this service is active.
     */
    public final static String WALLPAPER_CLASS_NAME = "com.quavafen.stepaward.module.wallpaper.MyLwp";
    /**
     * From Android 13 receivers are registered as not exported, so only broadcasts from this app
     * with this action arrive.
     */
    public final static String WALLPAPER_BROAD_ACTION = "com.quavafen.stepaward.WALLPAPER_BROAD";
    private static final String LOG_TAG = "KRTAG";
    // 用于跳转系统动态壁纸页面
    public static final int REQUEST_CODE_SET_WALLPAPER = 999;
    public static final int REQUEST_CODE_LIVE_WALLPAPER_ALT = 998;

    /**
     * 启动动态壁纸页面
     */
    public static void startLiveWallpaper(Activity activity) {
        startLiveWallpaperForResult(activity, REQUEST_CODE_SET_WALLPAPER);
    }

    /**
     * 启动动态壁纸页面，并接收结果
     */
    public static void startLiveWallpaperForResult(Activity activity, int requestCode) {
        // Opens the system live-wallpaper screen with this service already chosen, so the user
        // only has to confirm it.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, MyLwp.class));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Engine onCreateEngine() {
        // Each engine gets its own receiver, registered in the constructor and unregistered in
        // onDestroy.
        return new WallpaperEngine(getBaseContext());
    }

    class WallpaperEngine extends Engine {
        WallpaperBroadcastReceiver receiver;
        Context context;
        /**
         * Set while the surface exists and cleared when it is destroyed; showBitmap draws only
         * while it is non-null.
         */
        SurfaceHolder surfaceHolder;

        public Context getContext() {
            return context;
        }

        public WallpaperEngine(Context context) {
            super();
            this.context = context;
            this.receiver = new WallpaperBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WALLPAPER_BROAD_ACTION);
            // On API 33 and above the receiver is registered as not exported, as the constant's
            // comment describes; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        private Bitmap toBitmap(Drawable drawable) {
            // BitmapDrawable bitmaps are returned as they are. Other drawables are drawn into a new
            // bitmap of the intrinsic size.
            if (drawable instanceof BitmapDrawable) {
                // The drawable's own bitmap is returned without copying.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Draws the drawable into a new ARGB_8888 bitmap of its intrinsic width and height.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return super.getSurfaceHolder();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Balances the registration in the constructor, using the same context.
            context.unregisterReceiver(receiver);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(final SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surfaceHolder = holder;
            // Decoding and cropping run off the main thread; only the final draw is posted back to
            // the UI thread.
            ThreadUtils.runInGlobalWorkThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap;
                    // Preview is the chooser's preview instance; the other branch runs once the
                    // wallpaper is set.
                    if (isPreview()) {

                        StatisticsUtils.trackGuideState("展示引导页", WallpaperActivityHelper.getActivityState());
                        Rect rect = holder.getSurfaceFrame();
                        // The coin background is used only when both the activity flag and the
                        // coin-award flag are on.
                        boolean needCoinBg = WallpaperActivityHelper.isActivityOpen() && WallpaperActivityHelper.isCoinAwardEnabled();
                        int guideWallpaper = needCoinBg ? R.drawable.bg_dynwallpaper_with_coin : R.drawable.guide_wallpaper;
                        bitmap = ((BitmapDrawable) MyLwp.this.getResources().getDrawable(guideWallpaper)).getBitmap();

                        // Right and bottom are used as the surface width and height, so a
                        // 1000x2000 surface gives a ratio of 0.5.
                        double rectRatio = rect.right / (double) rect.bottom;
                        double bitmapRatio = bitmap.getWidth() / (double) bitmap.getHeight();

                        // An image within 0.04 of square is not cropped at all, and the scale
                        // below stretches it to fill the surface.
                        if (Math.abs(bitmapRatio - 1.0d) < 0.04d) {
                            // 扩展图比较接近于平铺图，直接拉伸，保证图片完整显示。
                        } else if (bitmapRatio < rectRatio) {
                            // The image is narrower than the surface, so it keeps its full width
                            // and is cropped in height, centred. For example, 800x2000 on
                            // 1000x2000: the ratio is 0.8, the crop height is 1600, and the top
                            // offset is 200.
                            double ratio = bitmap.getWidth() / (double) rect.right;
                            Bitmap bmp = bitmap;
                            int cropHeight = (int) (rect.bottom * ratio);
                            bitmap = Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - cropHeight) / 2, bmp.getWidth(), cropHeight);
                        } else {
                            // The image is wider than the surface, so it keeps its full height and
                            // is cropped in width, centred. For example, 1500x2000 on 1000x2000:
                            // the ratio is 1.0, the crop width is 1000, and the left offset is
                            // 250.
                            double ratio = (double) bitmap.getHeight() / rect.bottom;
                            Bitmap bmp = bitmap;
                            int cropWidth = (int) (rect.right * ratio);

                            bitmap = Bitmap.createBitmap(bmp, (bmp.getWidth() - cropWidth) / 2, 0, cropWidth, bmp.getHeight());
                        }
                        // After cropping the aspect ratio is close to the surface's, so scaling to
                        // exactly the surface size distorts it only slightly; filtering is off.
                        final Bitmap imageBitmap = Bitmap.createScaledBitmap(
                                bitmap,
                                rect.right,
                                rect.bottom,
                                false
                        );
                        ThreadUtils.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                showBitmap(imageBitmap);
                            }
                        });
                    } else {
                        StatisticsUtils.trackGuideState("点击按钮", WallpaperActivityHelper.getActivityState());
                        // 取系统壁纸
                        Drawable drawableSys = WallpaperManager.getInstance(context).getDrawable();
                        final Bitmap wallpaperBitmap = toBitmap(drawableSys);
                        ThreadUtils.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                showBitmap(wallpaperBitmap);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            surfaceHolder = null;
            Log.i(LOG_TAG, "onSurfaceDestroyed: " + context.getPackageName());
            // Waits 700 ms before checking whether this service is now the active wallpaper; when
            // it is, the launch state is reported.
            ThreadUtils.runInUIThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isOpen = WallpaperHelper.isLiveWallpaperActive(WallpaperEngine.this.context, MyLwp.WALLPAPER_CLASS_NAME);
                    if (isOpen) {
                        StatisticsUtils.trackLaunchState("launch_state", "开启");
                    }
                }
            }, 700);
        }

        /**
         * Draws the bitmap unscaled at the top-left, and does nothing when no surface is held.
         */
        public void showBitmap(Bitmap bmp) {
            if (surfaceHolder != null) {
                Canvas canvas = surfaceHolder.lockCanvas();
                canvas.drawBitmap(bmp, 0, 0, null);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

    }

    /**
     * Lets other parts of the app redraw the wallpaper by broadcasting WALLPAPER_BROAD_ACTION with
     * a file path in "wallpaper_path".
     */
    class WallpaperBroadcastReceiver extends BroadcastReceiver {

        WallpaperEngine engine;

        public WallpaperBroadcastReceiver(WallpaperEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String imagePath = intent.getStringExtra("wallpaper_path");
            // The file is decoded on the thread that delivers the broadcast, then drawn straight
            // onto the engine's surface.
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            if (engine != null) {
                engine.showBitmap(bmp);
            }
        }

    }
}
