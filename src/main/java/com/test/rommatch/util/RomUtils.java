/*
 * Tells which vendor ROM the phone runs and reads the ROM's version. Each isX check first reads
 * the vendor's own system property by reflection on android.os.SystemProperties. If that property
 * is empty, the check compares the maker and brand names, ignoring case. getVersion returns the
 * first non-empty property value in the order EMUI, MIUI, OPPO, vivo.
 */
package com.test.rommatch.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 厂商 ROM 判断：by the ROM's own system property, else by the maker's name
 */
public class RomUtils {

    private static final String KEY_EMUI = "ro.build.version.emui";
    private static final String KEY_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_OPPO = "ro.build.version.opporom";
    private static final String KEY_VIVO = "ro.vivo.os.version";

    public static boolean isEmui() {
        // Two maker names are accepted here, so either brand counts as EMUI even when the property
        // is absent.
        return !prop(KEY_EMUI).isEmpty() || maker("huawei") || maker("honor");
    }

    public static boolean isMiui() {
        return !prop(KEY_MIUI).isEmpty() || maker("xiaomi");
    }

    public static boolean isOppo() {
        return !prop(KEY_OPPO).isEmpty() || maker("oppo");
    }

    public static boolean isVivo() {
        return !prop(KEY_VIVO).isEmpty() || maker("vivo");
    }

    /** The ROM's version, e.g. "EmotionUI_9.1.0" or "V12"; the build's display id elsewhere. */
    public static String getVersion() {
        for (String key : new String[]{KEY_EMUI, KEY_MIUI, KEY_OPPO, KEY_VIVO}) {
            String value = prop(key);
            if (!value.isEmpty()) {
                return value;
            }
        }
        return Build.DISPLAY;
    }

    private static boolean maker(String name) {
        // Either Build field may match, so a phone whose brand differs from its manufacturer still
        // matches on the brand.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * A reflection failure, such as the class being absent, and a null result both give "", so
     * callers treat a missing property the same as an empty one.
     */
    private static String prop(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
