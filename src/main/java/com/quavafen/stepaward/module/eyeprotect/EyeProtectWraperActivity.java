/*
 * Adds analytics and a banner ad to the library's eye-protection screen. On creation the parent
 * sets up the page first, and then a listener is registered that forwards each library event to
 * analytics. After that a banner ad is loaded into the inherited mAdLayout container, and the page
 * entry is recorded twice, once through the eye-protect helper and once as an SA_Launch statistic.
 * Other code opens the screen through startActivity, which passes the guide flag as the extra
 * isNeedGuideKey.
 */
package com.quavafen.stepaward.module.eyeprotect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavafen.stepaward.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obbevan.eyeprotectionlib.EyeProtectActivity;
import com.obbevan.eyeprotectionlib.listeners.EyeProtectTrackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EyeProtectWraperActivity extends EyeProtectActivity {

    /**
     * Built once by loadAd and kept, so a repeated loadAd call reuses the same worker, params and
     * listener.
     */
    private AdWorker mAdWorker;
    private AdWorkerParams mParams;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs first, because the calls below act on state owned by the parent
        // class: its track listener and mAdLayout.
        super.onCreate(savedInstanceState);
        initEyeProtectTrackListener();
        loadAd();
        // One entry is recorded through the eye-protect helper with action page_action, and the
        // JSON below records it again with the page name and the page it was entered from.
        SensorsAnalyticsUtil.trackEyeProtectEvent("page_action","进入页面",this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sa_page","护眼小助手");
            jsonObject.put("sa_page_enter","福利页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getIns(this).doStatistics("SA_Launch", jsonObject);

    }

    /**
     * Creates the worker only on the first call, passing "457" and mAdLayout as the banner
     * container, and requests a load on every call.
     */
    private void loadAd(){
        if (mAdWorker == null){
            mParams = new AdWorkerParams();
            mParams.setBannerContainer(mAdLayout);
            mAdWorker = new AdWorker(this, "457", mParams, new SimpleAdListener() {

                @Override
                public void onAdLoaded() {
                    // The container is shown before show() is called, and it is hidden again
                    // whenever loading or showing fails, so a failed ad leaves no empty gap; each
                    // callback checks mAdLayout for null first.
                    if (mAdLayout != null){
                        mAdLayout.setVisibility(View.VISIBLE);
                    }
                    mAdWorker.show();
                }
                @Override
                public void onAdFailed(String errorMsg) {
                    if (mAdLayout != null){
                        mAdLayout.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onAdShowed() {
                    if (mAdLayout != null){
                        mAdLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdShowFailed() {
                    if (mAdLayout != null){
                        mAdLayout.setVisibility(View.GONE);
                    }
                }

                // The click, close, reward, stimulate and video callbacks do nothing here.
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onRewardFinish() {
                }

                @Override
                public void onStimulateSuccess() {
                }

                @Override
                public void onVideoFinish() {
                }

            });

        }
        mAdWorker.load();
    }

    /**
     * Maps each library callback onto an analytics call. Page actions and the on/off state go to
     * trackEyeProtectEvent. The strength and brightness switches become an eye_protection_modle
     * statistic. The three accessibility-permission results go to
     * trackEyeProtectAutoPermissionEvent under the keys is_allow_t, allow_suc_t and allow_fail_t.
     */
    private void initEyeProtectTrackListener(){
        setEyeProtectTrackListener(new EyeProtectTrackListener() {
            @Override
            public void eyeProtectionPageAction(String action) {
                SensorsAnalyticsUtil.trackEyeProtectEvent("page_action",action,EyeProtectWraperActivity.this);
            }

            @Override
            public void eyeProtectionIsOpen(boolean isOpen) {
                SensorsAnalyticsUtil.trackEyeProtectEvent("is_open",isOpen,EyeProtectWraperActivity.this);
            }

            @Override
            public void eyeProtectionModelStrengthSwitch(String strengthSwitchMode, int mode) {
                // Strength and brightness changes share the event name and the switch_value key,
                // so only the first key (strength_switch or brightness_switch) tells the two
                // apart.
                JSONObject mJsonObject = new JSONObject();
                try {
                    mJsonObject.put("strength_switch",strengthSwitchMode);
                    mJsonObject.put("switch_value",mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsManager.getIns(EyeProtectWraperActivity.this).doStatistics("eye_protection_modle",mJsonObject);
            }

            @Override
            public void eyeProtectionModelBrightnessSwitch(String lightnessSwitchMode, int mode) {
                JSONObject mJsonObject = new JSONObject();
                try {
                    mJsonObject.put("brightness_switch",lightnessSwitchMode);
                    mJsonObject.put("switch_value",mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsManager.getIns(EyeProtectWraperActivity.this).doStatistics("eye_protection_modle",mJsonObject);
            }

            @Override
            public void getHasPermissionIsGetAccessibility(boolean isAllow) {
                SensorsAnalyticsUtil.trackEyeProtectAutoPermissionEvent("is_allow_t",isAllow,EyeProtectWraperActivity.this);
            }

            @Override
            public void getHasPermissionGetPermissionSuc(String mobileBrand) {
                SensorsAnalyticsUtil.trackEyeProtectAutoPermissionEvent("allow_suc_t",mobileBrand,EyeProtectWraperActivity.this);
            }

            @Override
            public void getHasPermissionGetPermissionFail(String componentNewShort) {
                SensorsAnalyticsUtil.trackEyeProtectAutoPermissionEvent("allow_fail_t",componentNewShort,EyeProtectWraperActivity.this);
            }
        });

    }

    /**
     * Sets only the isNeedGuideKey boolean extra and adds no intent flags.
     */
    public static void startActivity(Context mContext,boolean isNeedGuide){
        Intent mIntent = new Intent(mContext,EyeProtectWraperActivity.class);
        mIntent.putExtra("isNeedGuideKey",isNeedGuide);
        mContext.startActivity(mIntent);
    }
}
