/*
 * Shows the coins awarded for an accepted invite code, with one confirm button that closes it. The
 * amount is given at construction.
 */
package com.quavafen.stepaward.module.invite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;

/**
 * 填写邀请码成功弹窗
 */
public class InviteSuccessDialog extends Dialog {

    /**
     * Comes from the server's check response via InviteCodeInputDialog.
     */
    private int coin;

    public InviteSuccessDialog(@NonNull Context context, int coin) {
        super(context, R.style.common_dialog_with_dim);
        this.coin = coin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps do not close it, so the user must press confirm.
        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invite_success, null, false);
        Button btnConfirm = contentView.findViewById(R.id.btn_confirm);
        TextView tvCoin = contentView.findViewById(R.id.tv_coin);

        // Appending "" turns the int into text, since setText with a bare int would be read as a
        // string resource id.
        tvCoin.setText(coin + "");

        btnConfirm.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setContentView(contentView);
    }
}
