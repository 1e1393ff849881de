/*
 * Dialog-style activity showing a sign-in award read from the config JSON string. initView parses
 * config and falls back to an empty object when parsing throws JSONException. It then fills the
 * title, the coins and the streak. Keys that are absent show as empty text or 0.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到奖励弹窗：opened by the signInDialog protocol of version 2; config holds the title, the days
 * signed in a row (signCount) and the coins won (awardCoin).
 */
@Route(path = "/main/Dialog/SignAwardDialog")
public class SignAwardDialog extends BaseActivity {

    @Autowired
    String config;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_award_dialog;
    }

    @Override
    protected void initView() {
        // Example: {"awardCoin":30,"signCount":4} shows +30金豆 and 已经连续签到4天, with an empty title.
        JSONObject award;
        try {
            award = new JSONObject(config);
        } catch (JSONException e) {
            award = new JSONObject();
        }
        ((TextView) findViewById(R.id.tv_sign_award_title)).setText(award.optString("title"));
        ((TextView) findViewById(R.id.tv_sign_award_coin)).setText("+" + award.optInt("awardCoin") + "金豆");
        ((TextView) findViewById(R.id.tv_sign_award_days)).setText("已经连续签到" + award.optInt("signCount") + "天");
        findViewById(R.id.tv_sign_award_ok).setOnClickListener(v -> finish());
    }

    @Override
    protected boolean isPendingTransition() {
        return true;
    }
}
