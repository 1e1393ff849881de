/*
 * Keeps at most one PermissionTipsDialog for a screen. show builds a fresh dialog that carries the
 * coin amount and the award flag as arguments, finishPermission marks the current dialog as
 * finished, and dismiss closes it. The single field is the only state these calls share.
 */
package com.test.rommatch.util;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.test.rommatch.dialog.PermissionTipsDialog;

public class PermissionTipsHelper {

    private PermissionTipsDialog mPermissionTipsDialog;

    /**
     * A dialog that is still added is dismissed before the new one replaces it, so this helper
     * shows at most one. It is not cancelable, so only dismiss or its listener closes it.
     */
    public void show(FragmentActivity activity, int coin, boolean isAward, PermissionTipsDialog.OnDialogListener listener) {
        if (mPermissionTipsDialog != null && mPermissionTipsDialog.isAdded()) {
            mPermissionTipsDialog.dismiss();
        }
        mPermissionTipsDialog = new PermissionTipsDialog(activity);
        Bundle args = new Bundle();
        // The dialog receives the coin amount and the award flag only through these argument keys,
        // so renaming a key here also means renaming it where the dialog reads its arguments.
        args.putInt("coinKey", coin);
        args.putBoolean("isAwardKey", isAward);
        // The arguments are set before show, so they are already in place when the dialog is
        // attached.
        mPermissionTipsDialog.setArguments(args);
        mPermissionTipsDialog.setCancelable(false);
        mPermissionTipsDialog.setOnDialogListener(listener);
        mPermissionTipsDialog.show("PermissionTipsDialog");
    }

    public void finishPermission() {
        if (mPermissionTipsDialog != null) {
            // Works on whatever dialog the field still holds, even one that is no longer showing.
            mPermissionTipsDialog.setIsFinishPermission(true);
        }
    }

    /**
     * The reference is cleared only when the dialog was added; otherwise finishPermission can
     * still mark it.
     */
    public void dismiss() {
        if (mPermissionTipsDialog != null && mPermissionTipsDialog.isAdded()) {
            mPermissionTipsDialog.dismiss();
            mPermissionTipsDialog = null;
        }
    }
}
