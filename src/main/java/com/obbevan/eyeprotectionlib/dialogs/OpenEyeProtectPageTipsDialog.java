/*
 * Fragment dialog that asks the user to open the eye-protection page. The sure button runs the
 * optional listener and then dismisses; close only dismisses. Showing and dismissing both allow
 * state loss, so they work even after the host has saved its state.
 */
package com.obbevan.eyeprotectionlib.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obbevan.eyeprotectionlib.R;

/**
 * 提示打开护眼页的弹窗：sure goes to the page, close just dismisses.
 */
public class OpenEyeProtectPageTipsDialog extends DialogFragment {

    /**
     * Optional; if it is null, sure only dismisses.
     */
    private OnDialogListener mOnDialogListener;

    public static OpenEyeProtectPageTipsDialog newInstance() {
        return new OpenEyeProtectPageTipsDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_dialog_with_dim);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_open_eye_protect_page_tips, container, false);
        view.findViewById(R.id.eye_protect_tips_sure).setOnClickListener(v -> {
            if (mOnDialogListener != null) {
                mOnDialogListener.onSure();
            }
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.eye_protect_tips_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Replaces the default show so that a commit after the host saved its state does not
        // throw; the dialog is then shown without state being kept.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public interface OnDialogListener {
        void onSure();
    }
}
