package com.quavafen.stepaward.module.eyeprotect;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.obbevan.eyeprotectionlib.dialogs.OpenEyeProtectPageTipsDialog;
import com.obbevan.eyeprotectionlib.utils.CommonUtils;

/**
 * Holds one tips dialog per instance, so repeated calls reuse the same fragment.
 */
public class EyeProtectUtils {

    private OpenEyeProtectPageTipsDialog mOpenEyeProtectPageTipsDialog;

    /**
     * Shows the dialog only while the daily counter is at most 2, so three times a day; a showing
     * counts once. Any exception is swallowed, so
     * on failure nothing is shown and nothing is reported.
     */
    public void showTipsDialog(final FragmentManager manager,final Context context){
        try {
            if (CommonUtils.getShowEyeProtectTipsDialogNum(context)<=2) {
                showOpenEyeProtectPageTipsDialog(manager,context);
            }
        } catch (Exception e) {
        }
    }

    private void showOpenEyeProtectPageTipsDialog(final FragmentManager manager,final Context context){
        // The listener is created only once, so it keeps the context from the first call for as
        // long as this instance lives.
        if (mOpenEyeProtectPageTipsDialog == null){
            mOpenEyeProtectPageTipsDialog = OpenEyeProtectPageTipsDialog.newInstance();
            mOpenEyeProtectPageTipsDialog.setOnDialogListener(new OpenEyeProtectPageTipsDialog.OnDialogListener() {
                @Override
                public void onSure() {
                    //先进入屏保页面，如果没有设置，就引导设置
                    EyeProtectWraperActivity.startActivity(context, EyeProtectParams.isEyeProtectGuide(context));
                }
            });
        }
        // Showing a fragment that is already added would throw, so a second call while the dialog
        // is still open does nothing.
        if (!mOpenEyeProtectPageTipsDialog.isAdded()) {
            mOpenEyeProtectPageTipsDialog.show(manager, "OpenEyeProtectPageTipsDialog");
            CommonUtils.countShowEyeProtectTipsDialogNumByDay(context);
        }
    }
}
