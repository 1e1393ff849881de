/*
 * Dialog for an optional update with three choices: upgrade, which reports and opens the download;
 * not now, which reports a temporary skip; and ignore this version, which only sets a flag. Each
 * button closes the dialog. onDismiss then reports whether ignore was chosen, so the host learns
 * about an ignore only through onDismissDialog.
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
 * 非强制升级弹窗：upgrade now, not now, or ignore this version
 */
public class UpgradeAppDialog extends DialogFragment {

    private String mUrl;
    private String mVersion;
    private int mVersionCode;
    private List<String> mDocList;
    private OnUpgradeAppDialogListener mListener;
    /**
     * Set only by the ignore button and read in onDismiss.
     */
    private boolean mIgnoreVersion;

    public interface OnUpgradeAppDialogListener {
        void onTemporaryNoUpgrade(boolean isIgnoreVersion, int versionCode);

        void onUpgrade(int versionCode);

        void onDismissDialog(boolean isIgnoreVersion, int versionCode);
    }

    public static UpgradeAppDialog newInstance(String url, String version, int versionCode, List<String> docList,
                                               OnUpgradeAppDialogListener listener) {
        UpgradeAppDialog dialog = new UpgradeAppDialog();
        dialog.mUrl = url;
        dialog.mVersion = version;
        dialog.mVersionCode = versionCode;
        dialog.mDocList = docList;
        dialog.mListener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("发现新版本 " + mVersion)
                .setMessage(UpgradeAppDialogUtils.docText(mDocList))
                .setPositiveButton("立即升级", (d, w) -> {
                    // Reports before opening the browser; the dialog then closes on its own and
                    // onDismiss reports false.
                    if (mListener != null) {
                        mListener.onUpgrade(mVersionCode);
                    }
                    UpgradeAppDialogUtils.openDownload(requireContext(), mUrl);
                })
                .setNegativeButton("暂不升级", (d, w) -> {
                    if (mListener != null) {
                        // Always reports false here; an ignore reaches the host only through
                        // onDismissDialog.
                        mListener.onTemporaryNoUpgrade(false, mVersionCode);
                    }
                })
                .setNeutralButton("忽略此版本", (d, w) -> mIgnoreVersion = true)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            // Runs after every button, back press or outside tap; e.g. after ignore it reports
            // true with the version code, and after any other way out it reports false.
            mListener.onDismissDialog(mIgnoreVersion, mVersionCode);
        }
    }
}
