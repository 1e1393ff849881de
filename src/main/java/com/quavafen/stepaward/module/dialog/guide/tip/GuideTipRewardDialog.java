/*
 * Dialog-style activity reached through the router path. Its reward and coin fields are marked for
 * ARouter's Autowired. initView fills the reward line and the coin line. The dialog closes either
 * when OK is tapped or by itself 2000 ms after it is built.
 */
package com.quavafen.stepaward.module.dialog.guide.tip;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;

/**
 * 新手奖励提示：the reward waiting behind the video and the coins the user holds; the video
 * starts 2 s after this opens, and this closes then.
 */
@Route(path = "/main/Dialog/GuideTipRewardDialog")
public class GuideTipRewardDialog extends BaseActivity {

    @Autowired
    String reward;

    @Autowired
    int coin;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guide_tip_reward_dialog;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_guide_tip_reward)).setText("看完视频领取" + reward + "元");
        ((TextView) findViewById(R.id.tv_guide_tip_coin)).setText("当前金豆：" + coin);
        findViewById(R.id.tv_guide_tip_ok).setOnClickListener(v -> finish());
        // Posted on the button's handler, so it runs even without a tap; a tap only closes the
        // dialog sooner.
        findViewById(R.id.tv_guide_tip_ok).postDelayed(this::finish, 2000);
    }

    @Override
    protected boolean isPendingTransition() {
        return true;
    }
}
