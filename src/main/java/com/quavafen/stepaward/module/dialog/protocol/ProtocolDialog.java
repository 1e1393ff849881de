/*
 * Shows the agreement text in a dialog that cannot be cancelled, so the user must pick a button.
 * Agreeing writes KEY_PROTOCOL_AGREE as true into the default preferences with a synchronous
 * commit, then calls onDismiss(true). Refusing stores nothing and calls onDismiss(false). The
 * listener is optional.
 */
package com.quavafen.stepaward.module.dialog.protocol;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.quavafen.launch.BaseLaunchActivity;
import com.quavafen.stepaward.business.utils.PreferencesManager;

/**
 * 用户协议弹窗：agreeing is stored, so the protocol is not asked again.
 */
public class ProtocolDialog {

    private final Activity mActivity;
    private final String mContent;
    /**
     * May stay null; the agreement is then still stored, but nobody is told.
     */
    private OnProtocolDialogListener mListener;

    public interface OnProtocolDialogListener {
        void onDismiss(boolean isAgreeProtocol);
    }

    public ProtocolDialog(Activity activity, String content) {
        mActivity = activity;
        mContent = content;
    }

    public void setOnProtocolDialogListener(OnProtocolDialogListener listener) {
        mListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setTitle("用户协议与隐私政策")
                .setMessage(mContent)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Saved before the listener runs, so a listener that checks the flag already
                    // sees true.
                    PreferencesManager.getDefaultSharedPreference(mActivity)
                            .putBoolean(BaseLaunchActivity.KEY_PROTOCOL_AGREE, true).commit();
                    dismiss(true);
                })
                .setNegativeButton("不同意", (dialog, which) -> dismiss(false))
                .show();
    }

    private void dismiss(boolean agree) {
        if (mListener != null) {
            mListener.onDismiss(agree);
        }
    }
}
