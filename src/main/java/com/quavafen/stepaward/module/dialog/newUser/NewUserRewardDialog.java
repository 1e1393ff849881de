/*
 * Shows a plain AlertDialog announcing the new-user reward with the given text. Its button only
 * closes the dialog, and no result reaches the caller.
 */
package com.quavafen.stepaward.module.dialog.newUser;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 新用户奖励弹窗
 */
public class NewUserRewardDialog {

    private final Activity mActivity;
    private final String mReward;

    public NewUserRewardDialog(Activity activity, String reward) {
        mActivity = activity;
        mReward = reward;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setTitle("新人奖励")
                .setMessage("恭喜获得新人奖励 " + mReward)
                .setPositiveButton("知道了", null)
                .show();
    }
}
