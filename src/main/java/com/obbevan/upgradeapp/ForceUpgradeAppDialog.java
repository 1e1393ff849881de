/*
 * Dialog for a required update: it cannot be cancelled with back or an outside tap, and its only
 * button reports the choice and opens the download URL without closing. Every dismissal is still
 * reported through the listener. The values are set on the fragment in newInstance rather than
 * passed as arguments.
 */
package com.obbevan.upgradeapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obbevan.upgradeapp.utils.UpgradeAppDialogUtils;

import java.util.List;

/**
 * 强制升级弹窗：only upgrading leads on
 */
public class ForceUpgradeAppDialog extends DialogFragment {

    private String mUrl;
    private String mVersion;
    private int mVersionCode;
    private List<String> mDocList;
    /**
     * Optional; with no listener the button still opens the download.
     */
    private OnUpgradeAppDialogListener mListener;

    public interface OnUpgradeAppDialogListener {
        void onUpgrade(int versionCode);

        void onDismissDialog(int versionCode);
    }

    public static ForceUpgradeAppDialog newInstance(String url, String version, int versionCode, List<String> docList,
                                                    OnUpgradeAppDialogListener listener) {
        ForceUpgradeAppDialog dialog = new ForceUpgradeAppDialog();
        dialog.mUrl = url;
        dialog.mVersion = version;
        dialog.mVersionCode = versionCode;
        dialog.mDocList = docList;
        dialog.mListener = listener;
        // Blocks back and outside taps, so the dialog closes only when the fragment is dismissed
        // in code.
        dialog.setCancelable(false);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("发现新版本 " + mVersion)
                .setMessage(UpgradeAppDialogUtils.docText(mDocList))
                .setPositiveButton("立即升级", null)
                .create();
        // Set once shown, so the button opens the download and the dialog stays.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (mListener != null) {
                // Reported before the browser opens, once for every tap, so repeated taps report
                // repeatedly.
                mListener.onUpgrade(mVersionCode);
            }
            UpgradeAppDialogUtils.openDownload(requireContext(), mUrl);
        }));
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            // Reports any dismissal, e.g. by the host, with the version code.
            mListener.onDismissDialog(mVersionCode);
        }
    }
}
