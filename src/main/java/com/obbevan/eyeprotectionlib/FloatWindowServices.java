/*
 * Runs the blue-filter overlay as a started service. startService packs the filter strength and an
 * alarm flag into an Intent. onCreate builds a FloatWindowUtils and shows it when overlay drawing
 * is allowed, and onStartCommand applies the strength to it. Both post a foreground notification
 * and remove it at once, which meets the startForegroundService rule on Android O and later
 * without leaving a notification on screen. stopService stops the service, and onDestroy then
 * hides the window; a failure during setup takes that path and posts the close event.
 */
package com.obbevan.eyeprotectionlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.obbevan.eyeprotectionlib.event.CloseEyeProtectEvent;
import com.obbevan.eyeprotectionlib.event.OpenEyeProtectEvent;
import com.obbevan.eyeprotectionlib.utils.FloatWindowUtils;

import org.greenrobot.eventbus.EventBus;

public class FloatWindowServices extends Service {
    private final int mNotificationId = 1;
    private static final String BLUE_FILTER_KEY = "blueFilterKey";
    private static final String IS_FROM_ALARM_KEY = "isFromAlarmKey";
    private static final String CHANNEL_ID = "eyeProtect";
    private FloatWindowUtils mFloatWindowUtils;
    private int mBlueFilter;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers only start and stop the service through the static
        // helpers below.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(mNotificationId, foregroundNotification());
        try {
            mFloatWindowUtils = new FloatWindowUtils();
            mFloatWindowUtils.init(this);
            // Before Android M overlay permission is granted at install, so only later versions
            // check canDrawOverlays; without it the window is set up but not shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                mFloatWindowUtils.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the window stops the service and posts
            // CloseEyeProtectEvent so listeners see protection as off.
            stopService(this, true);
        }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(mNotificationId, foregroundNotification());
        stopForeground(true);
        if (intent != null) {
            // A missing extra gives strength 10; a null intent, as on a sticky restart, leaves the
            // previous mBlueFilter in place.
            mBlueFilter = intent.getIntExtra(BLUE_FILTER_KEY, 10);
            boolean isFromAlarm = intent.getBooleanExtra(IS_FROM_ALARM_KEY, false);
            if (isFromAlarm) {
                // Only alarm-triggered starts post the open event; callers that start it by hand
                // pass false.
                EventBus.getDefault().post(new OpenEyeProtectEvent());
            }
        }
        // mFloatWindowUtils stays null only if its constructor threw in onCreate, and then no
        // strength is applied.
        if (mFloatWindowUtils != null) {
            mFloatWindowUtils.setBlueFilter(mBlueFilter);
        }
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which the check above handles.
        return START_STICKY;
    }

    /** From Android O a foreground notification must name a channel that exists. */
    private Notification foregroundNotification() {
        // Below O a bare Notification is enough; from O on, the channel is created on every call,
        // which Android accepts for an id that already exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification();
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, getString(R.string.eye_protect_switch), NotificationManager.IMPORTANCE_MIN));
        return new Notification.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.business_app_icon).build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatWindowUtils != null) {
            mFloatWindowUtils.hide();
        }
        stopForeground(true);
    }


    /**
     * On O and later startForegroundService obliges the service to call startForeground soon,
     * which onCreate and onStartCommand both do.
     */
    public static void startService(Context context, int blueFilter, boolean isFromAlarm) {
        Intent intent = new Intent(context, FloatWindowServices.class);
        intent.putExtra(BLUE_FILTER_KEY, blueFilter);
        intent.putExtra(IS_FROM_ALARM_KEY, isFromAlarm);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * sendEvent decides whether listeners hear CloseEyeProtectEvent; the setup-failure path in
     * onCreate passes true.
     */
    public static void stopService(Context context, boolean sendEvent) {
        Intent intent = new Intent(context, FloatWindowServices.class);
        context.stopService(intent);
        if (sendEvent) {
            EventBus.getDefault().post(new CloseEyeProtectEvent());
        }
    }
}
