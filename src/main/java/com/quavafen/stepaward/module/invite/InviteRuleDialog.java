/*
 * Shows the invite rules text with a coin amount filled into a string-resource template, closed by
 * a confirm button.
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
 * 规则说明弹窗
 */
public class InviteRuleDialog extends Dialog {

    /**
     * Inserted into the text exactly as the caller passes it.
     */
    private String coin;

    public InviteRuleDialog(@NonNull Context context, String coin) {
        super(context, R.style.common_dialog_with_dim);
        this.coin = coin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the other invite dialogs, setCanceledOnTouchOutside is not called here, so
        // outside taps keep the dialog's default behaviour.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invite_rule, null, false);
        Button btnConfirm = contentView.findViewById(R.id.btn_confirm);
        TextView tvRule = contentView.findViewById(R.id.tv_rule);


        // String.format fills the placeholders of the invite_rule template with coin.
        tvRule.setText(String.format(getContext().getResources().getString(R.string.invite_rule), coin));

        btnConfirm.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setContentView(contentView);
    }
}
