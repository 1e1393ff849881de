/*
 * Dialog fragment showing the coin amount from its arguments and one button whose text and
 * callback follow mIsFinishPermission. The coin line is hidden when isAwardKey is true. The owner
 * sets a listener and calls setIsFinishPermission as the permissions change. The flag lives in a
 * field, so it reaches the button whether it is set before or after the view exists. show adds the
 * fragment through the activity given to the constructor, and both show and dismiss allow state
 * loss.
 */
package com.test.rommatch.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.test.rommatch.R;

/**
 * 开启权限提示：the coin to be had (when not yet awarded) and one button, which opens the
 * permissions until they are finished and collects afterwards.
 */
public class PermissionTipsDialog extends DialogFragment {

    private final FragmentActivity mActivity;
    private OnDialogListener mOnDialogListener;
    private boolean mIsFinishPermission;
    private TextView mOpenTv;

    /**
     * Leaves mActivity null, so show() can't be used on an instance made this way.
     */
    public PermissionTipsDialog() {
        this(null);
    }

    public PermissionTipsDialog(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_permission_tips, container, false);
        // Missing arguments read as 0 coins and not awarded, so the coin line is shown.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView coin = view.findViewById(R.id.permission_tips_coin);
        coin.setText(getString(R.string.permission_tips_coin, args.getInt("coinKey")));
        coin.setVisibility(args.getBoolean("isAwardKey") ? View.GONE : View.VISIBLE);
        mOpenTv = view.findViewById(R.id.permission_tips_open);
        // The listener gets the flag's value at tap time; with no listener, a tap does nothing.
        mOpenTv.setOnClickListener(v -> {
            if (mOnDialogListener != null) {
                mOnDialogListener.onOpenClick(mIsFinishPermission);
            }
        });
        showButton();
        return view;
    }

    private void showButton() {
        // Before onCreateView there is no button yet; the flag is applied when the view is built.
        if (mOpenTv != null) {
            mOpenTv.setText(mIsFinishPermission ? R.string.permission_tips_collect : R.string.permission_tips_open);
        }
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    /** Once finished, the button collects (onOpenClick(true)) instead of opening. */
    public void setIsFinishPermission(boolean isFinishPermission) {
        mIsFinishPermission = isFinishPermission;
        showButton();
    }

    public void show(String tag) {
        // commitAllowingStateLoss lets show run after the activity has saved its state instead of
        // throwing.
        mActivity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Uses the state-loss variant so that dismissing after onSaveInstanceState doesn't throw.
        dismissAllowingStateLoss();
    }

    public interface OnDialogListener {
        /** @param isCanAutoOpen the permissions are finished, so the award can be collected */
        void onOpenClick(boolean isCanAutoOpen);
    }
}
