/*
 * Collects an invite code in a modal dialog, hands it to an InvitePresenter for server
 * verification, and reacts to the answer that comes back through verifyResult. A non-blank code
 * sends the request. The result then shows either a toast, an InviteSuccessDialog with the awarded
 * coins, or an InviteFailDialog with the server message. The input dialog closes itself once the
 * result arrives, and that dismissal marks the presenter destroyed. The owner learns the flow has
 * ended through DialogDismissListener.
 */
package com.quavafen.stepaward.module.invite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.net.bean.invite.InviteInfoBean;

/**
 * 邀请填写弹窗
 */
public class InviteCodeInputDialog extends Dialog implements InviteView {

    /**
     * Created in onCreate, so it only exists once the dialog has been shown.
     */
    private InvitePresenter invitePresenter;

    /**
     * Optional, and called only from verifyResult, so closing with the cancel button never
     * notifies it.
     */
    private DialogDismissListener dialogDismissListener;

    public InviteCodeInputDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_with_dim);
    }


    public void setDialogDismissListener(DialogDismissListener dialogDismissListener) {
        this.dialogDismissListener = dialogDismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter keeps this dialog as its view and later calls verifyResult on it.
        invitePresenter = new InvitePresenter(getContext(), this);

        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invite_code_input, null, false);
        Button btnConfirm = contentView.findViewById(R.id.btn_confirm);
        EditText etCode = contentView.findViewById(R.id.et_code);
        Button btnCancel = contentView.findViewById(R.id.btn_cancel);


        btnCancel.setOnClickListener(v -> {
            InviteCodeInputDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        btnConfirm.setOnClickListener(v -> {
            // trim() makes input of only spaces count as empty, so no request is sent for it.
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入邀请码");
                return;
            }

            // 验证邀请码
            invitePresenter.verify(code);

        });

        setContentView(contentView);

        // Every dismissal, including cancel and the one at the end of verifyResult, sets the
        // presenter's destroyed flag, so a reply arriving afterwards is dropped.
        setOnDismissListener(dialog -> {
            if (invitePresenter != null) {
                invitePresenter.destroy();
            }
        });
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void getInviteInfoResult(InviteInfoBean bean) {

    }

    /**
     * A null response means the request failed, because the presenter passes null from onFail;
     * code 0 means the invite was accepted and any other code means a rejection.
     */
    @Override
    public void verifyResult(LoginResultBean.CheckInviteResponse res) {
        if (res == null) {
            ToastUtils.showShort("网络出错，稍后再试");
            if (dialogDismissListener != null) {
                dialogDismissListener.dismiss();
            }

        } else {
            if (res.getCode() == 0) {
                // 显示验证成功弹窗
                InviteSuccessDialog successDialog = new InviteSuccessDialog(getContext(), res.getCoin());
                // The owner is told only when the success dialog closes, not while the reward is
                // still on screen.
                successDialog.setOnDismissListener(dialog -> {
                    dialog.dismiss();
                    if (dialogDismissListener != null) {
                        dialogDismissListener.dismiss();
                    }
                });

                successDialog.show();
            } else {
                // 显示验证失败弹窗
                InviteFailDialog inviteFailDialog = new InviteFailDialog(getContext(), TextUtils.isEmpty(res.getMsg()) ? "邀请码无效" : res.getMsg());
                // A null or empty server message is replaced by a fixed invalid-code text before
                // the dialog is built.
                inviteFailDialog.setOnDismissListener(dialog -> {
                    dialog.dismiss();
                    if (dialogDismissListener != null) {
                        dialogDismissListener.dismiss();
                    }

                });
                inviteFailDialog.show();
            }
        }

        // Runs in every branch, after the follow-up dialog is shown, and also triggers the
        // presenter destroy set up in onCreate.
        dismiss();
    }

    /**
     * Implemented by the dialog's owner to learn that the whole invite-code flow has finished.
     */
    public interface DialogDismissListener{
        void dismiss();
    }
}
