/*
 * Wraps the default SharedPreferences of the application context in a chainable reader and writer.
 * Each getDefaultSharedPreference call builds a new wrapper. Put calls on one wrapper share a
 * single Editor that is created lazily. Nothing is saved until commit, which writes synchronously
 * on the calling thread. Puts made on an instance that is never committed are discarded with it.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public class PreferencesManager {

    private final SharedPreferences mPreferences;
    /**
     * Created by the first put and then reused, so a chain of puts is saved by one commit.
     */
    private SharedPreferences.Editor mEditor;

    private PreferencesManager(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static PreferencesManager getDefaultSharedPreference(Context context) {
        return new PreferencesManager(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public PreferencesManager putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public PreferencesManager putInt(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    public PreferencesManager putString(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    public boolean commit() {
        // With no puts there is nothing to save, so the result is true. Otherwise this returns
        // Editor.commit's result, which is true on success and false if the disk write failed.
        return mEditor == null || mEditor.commit();
    }

    private SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        return mEditor;
    }
}
