/*
 * Shows a rejection message for an invite code, with a single confirm button that closes the
 * dialog. The text is fixed at construction and applied when the dialog is created.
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
 * 邀请失败弹窗
 */
public class InviteFailDialog extends Dialog {

    /**
     * InviteCodeInputDialog supplies a fallback text when the server message is empty.
     */
    private String errorMessage;

    public InviteFailDialog(@NonNull Context context, String errorMessage) {
        super(context, R.style.common_dialog_with_dim);
        this.errorMessage = errorMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside does nothing, so only the confirm button closes it.
        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invite_fail, null, false);
        Button btnConfirm = contentView.findViewById(R.id.btn_confirm);
        TextView tvMessage = contentView.findViewById(R.id.tv_message);

        tvMessage.setText(errorMessage);

        btnConfirm.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setContentView(contentView);
    }
}
