/*
 * Launch screen base. checkPrivacy first makes sure the user has agreed to the protocol, then
 * posts the audit-status request and hands the answer to doSomethingAfterAuditRequest. Agreement
 * is stored once in the default preferences, so later launches go straight to the request. Every
 * failure, and every missing answer, is passed on as under review.
 */
package com.quavafen.launch;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;

/**
 * 启动页基类：隐私协议同意后请求审核状态
 * The consent is stored under the same key the main page's protocol check reads. Without an audit
 * answer the app behaves as under review.
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {

    public static final String KEY_PROTOCOL_AGREE = "protocolDialogAgreeKey";

    protected abstract void doSomethingAfterAuditRequest(boolean isReview);

    protected abstract void loadAd();

    protected void checkPrivacy() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.getBoolean(KEY_PROTOCOL_AGREE, false)) {
            requestAudit();
            return;
        }
        // The dialog is not cancelable, so Back cannot dismiss it. Refusing finishes the screen
        // without storing anything, so the dialog returns on the next launch.
        new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》与《隐私政策》后开始使用")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Saved before the request, so agreement sticks even if the audit call fails.
                    sp.edit().putBoolean(KEY_PROTOCOL_AGREE, true).apply();
                    requestAudit();
                })
                .setNegativeButton("不同意", (dialog, which) -> finish())
                .show();
    }

    private void requestAudit() {
        new AuditModel(this).requestAudit(new NetworkResultHelper<Boolean>() {
            @Override
            public void onSuccess(Boolean isReview) {
                // A reply that arrives once the screen is finishing is dropped.
                if (!isFinishing()) {
                    // A null answer, as from a reply whose data is null, counts as under review.
                    doSomethingAfterAuditRequest(isReview == null || isReview);
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (!isFinishing()) {
                    doSomethingAfterAuditRequest(true);
                }
            }
        });
    }

    private static class AuditModel extends BaseNetModel {
        AuditModel(android.content.Context context) {
            super(context);
        }

        void requestAudit(NetworkResultHelper<Boolean> helper) {
            // Posted with an empty JSON body. The anonymous helper's Boolean type argument makes
            // BaseNetModel read "data" as a Boolean.
            addRequestSimple("tool-step-service/api/common/auditStatus", METHOD_POST, null, helper);
        }
    }
}
