/*
 * Entry points that build and show the optional or required upgrade dialog under a fixed tag, plus
 * two static helpers both dialogs use: joining the release notes into one message and opening the
 * download URL.
 */
package com.obbevan.upgradeapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.obbevan.upgradeapp.ForceUpgradeAppDialog;
import com.obbevan.upgradeapp.UpgradeAppDialog;

import java.util.List;

/**
 * 升级弹窗入口
 */
public class UpgradeAppDialogUtils {

    /**
     * Instance methods, so a caller needs an object to show a dialog; the static helpers below
     * need none.
     */
    public void showUpgradeAppDialog(FragmentManager fragmentManager, String url, String version, int versionCode,
                                     List<String> docList, UpgradeAppDialog.OnUpgradeAppDialogListener listener) {
        UpgradeAppDialog.newInstance(url, version, versionCode, docList, listener)
                .show(fragmentManager, "UpgradeAppDialog");
    }

    public void showForceUpgradeAppDialog(FragmentManager fragmentManager, String url, String version, int versionCode,
                                          List<String> docList, ForceUpgradeAppDialog.OnUpgradeAppDialogListener listener) {
        ForceUpgradeAppDialog.newInstance(url, version, versionCode, docList, listener)
                .show(fragmentManager, "ForceUpgradeAppDialog");
    }

    public static String docText(List<String> docList) {
        // Null gives an empty message, and e.g. ["a", "b"] gives "a\nb", one note per line.
        return docList == null ? "" : TextUtils.join("\n", docList);
    }

    /** The download page opens in the browser. */
    public static void openDownload(Context context, String url) {
        // A null or empty URL does nothing, so the button simply has no effect.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because the context may not be an activity, and starting an activity outside
            // one requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
