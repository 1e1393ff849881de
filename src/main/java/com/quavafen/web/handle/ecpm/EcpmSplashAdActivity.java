/*
 * Subclass of EcpmAdActivity that adds a launcher taking an ad id and a tip text, then puts that
 * tip into tv_title after the parent's onCreate.
 */
package com.quavafen.web.handle.ecpm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavafen.base.R;

/**
 * 开屏类型的 ecpm 广告：the first ad of type "b", shown under the page's tip; the ad, the signing
 * and the AppReturnEcpm answer are EcpmAdActivity's.
 */
public class EcpmSplashAdActivity extends EcpmAdActivity {

    public static void startActivity(Context context, String adTips, String adId) {
        Intent starter = new Intent(context, EcpmSplashAdActivity.class);
        starter.putExtra("adId", adId);
        starter.putExtra("adTips", adTips);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller passes an Activity context.
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs first so that tv_title is looked up in the view the parent set up.
        super.onCreate(savedInstanceState);
        String adTips = getIntent().getStringExtra("adTips");
        // A null or empty tip leaves the title as the parent set it.
        if (!TextUtils.isEmpty(adTips)) {
            ((TextView) findViewById(R.id.tv_title)).setText(adTips);
        }
    }
}
