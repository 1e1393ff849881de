/*
 * Shows a plain AlertDialog on the given activity saying the new-user reward has arrived, with the
 * reward text inserted. Its single button only closes the dialog and reports nothing back.
 */
package com.quavafen.stepaward.module.dialog.newUser;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 领取新用户奖励弹窗
 */
public class NewUserGetRewardDialog {

    private final Activity mActivity;
    private final String mReward;

    public NewUserGetRewardDialog(Activity activity, String reward) {
        mActivity = activity;
        mReward = reward;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setTitle("领取成功")
                .setMessage("新人奖励 " + mReward + " 已到账")
                .setPositiveButton("好的", null)
                .show();
    }
}
