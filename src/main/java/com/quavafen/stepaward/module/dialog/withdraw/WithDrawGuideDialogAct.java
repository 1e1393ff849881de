/*
 * Shows a withdraw guide dialog with a close button and a jump link. Each of the two records an
 * event and finishes, and the jump link first routes to another screen with an int extra of 3.
 * Back is consumed both in onKeyDown and onBackPressed, so the only way out is through the two
 * buttons.
 */
package com.quavafen.stepaward.module.dialog.withdraw;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.xmbranch.app.RouteKeys;

import unnamed.StatisticsUtils;

@Route(path = "/main/Dialog/MineWithdrawDialogActivityB")
public class WithDrawGuideDialogAct extends BaseActivity {
    private ImageView closeBtn;
    private TextView tvJumpWithdraw;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both transitions removes the exit animation, so the dialog disappears at
        // once.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw_guide_dialog;
    }

    @Override
    protected void initView() {
        closeBtn = findViewById(R.id.close_bt);
        tvJumpWithdraw = findViewById(R.id.tv_jump_withdraw);

        closeBtn.setOnClickListener(v -> {
            StatisticsUtils.trackEvent(RouteKeys.get(""));
            finish();
        });

        tvJumpWithdraw.setOnClickListener(v -> {
            ARouter.getInstance().build(RouteKeys.get(""))
                    .withInt(RouteKeys.get(""), 3).navigation();
            StatisticsUtils.trackEvent(RouteKeys.get(""));
            finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key before the default handling can close the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }
}
