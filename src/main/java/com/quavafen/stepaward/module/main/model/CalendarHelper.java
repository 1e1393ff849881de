/*
 * Keeps static calendar state, an application context from init and an ordered set of texts. It
 * also offers permission checks and requests, and inserts events into the device calendar; events
 * use the context passed in, not the stored one.
 */
package com.quavafen.stepaward.module.main.model;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.quavafen.stepaward.module.main.fragment.HandlePermissionFragment;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * 日历提醒：events go into the device calendar
 */
public class CalendarHelper {

    private static final long EVENT_DURATION = 10 * 60 * 1000L;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static Context sContext;
    /**
     * Keeps insertion order and drops duplicates; getCalendarTexts returns this live set.
     */
    private static final Set<String> sCalendarTexts = new LinkedHashSet<>();

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void addCalendarTextToSet(String text) {
        sCalendarTexts.add(text);
    }

    public static Set<String> getCalendarTexts() {
        return sCalendarTexts;
    }

    /** Asks through the main page; without one the answer is no. */
    public static void requestCalendarPermission(PermissionCallback callback) {
        // There are three outcomes: if permission is already granted, true comes back at once;
        // otherwise the fragment asks and answers later; with no fragment to ask, false comes back
        // at once.
        if (hasPermission()) {
            callback.onResult(true);
        } else if (!HandlePermissionFragment.request(PERMISSIONS, callback::onResult)) {
            callback.onResult(false);
        }
    }

    private static boolean hasPermission() {
        for (String permission : PERMISSIONS) {
            // Before init the stored context is null, so this answers false.
            if (sContext == null || ContextCompat.checkSelfPermission(sContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void addCalendarEvent(Context context, String title, long startMillis) {
        if (context == null) {
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        // The event lasts EVENT_DURATION, 10 × 60 × 1000 = 600000 ms, so a start of 1000 ends at
        // 601000.
        event.put(CalendarContract.Events.DTEND, startMillis + EVENT_DURATION);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // A failed insert, such as one refused for lack of permission, is only printed, and the
        // caller gets no signal.
        try {
            context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
