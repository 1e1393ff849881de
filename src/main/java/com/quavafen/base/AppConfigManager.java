/*
 * Single shared instance answering app-level settings: the bottom tab bar height in dp, and the
 * channel. getChannel prefers a tester's non-empty override from TestDataHelper, and otherwise
 * reads the CHANNEL meta-data from the manifest.
 */
package com.quavafen.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.business.test.TestDataHelper;

/**
 * 应用配置：渠道号来自清单的 meta-data "CHANNEL"
 */
public class AppConfigManager {

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    /** Height (dp) of the main page's bottom tab bar. */
    public int getBottomHeight() {
        Resources resources = Utils.getApp().getResources();
        // getDimension gives pixels, and dividing by density turns them back into dp, rounded. For
        // example, 168 px at density 3 gives 56.
        return Math.round(resources.getDimension(R.dimen.main_tab_height) / resources.getDisplayMetrics().density);
    }

    /** The tester's channel when one is applied, else the build's. */
    public String getChannel() {
        String override = TestDataHelper.getChannelOverride();
        return !TextUtils.isEmpty(override) ? override : getOriginChannel();
    }

    public String getOriginChannel() {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            // The value is read as Object so that a numeric meta-data value works too;
            // String.valueOf turns it into text.
            Object channel = info.metaData != null ? info.metaData.get("CHANNEL") : null;
            return channel != null ? String.valueOf(channel) : "";
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package, missing meta-data or missing key all give "", never null.
            return "";
        }
    }
}
