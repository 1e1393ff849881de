/*
 * Drives the sign-in screen: loadSignData fetches sign-in state, hands it to the view, and when
 * the coin state is 1 chains into loadSignReward, which shows the reward dialog, records an
 * analytics event and sends a report request. Each network callback first checks isDetached,
 * because detachView nulls the context, view and controller; after that, results are dropped
 * instead of reaching a released view. A failure on either request tells the view the reward
 * dialog failed and passes it null sign data. updateRemindSetting changes the reminder flag on the
 * server and passes the new state to the view only on success.
 */
package com.quavafen.stepaward.module.sign;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.base.test.DebugUtils;
import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.SignResponseData;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BasePresenter;
import unnamed.SignNetController;

/**
 * 签到页面Presenter
 */
public class SignPresenter extends BasePresenter<SignView> {

    /**
     * Created in the constructor and nulled by detachView; a null here is one of the conditions
     * isDetached treats as detached.
     */
    private SignNetController signApi;

    public SignPresenter(Context context, SignView view) {
        super(context, view);
        signApi = new SignNetController(context);
    }

    /**
     * 设置签到提醒
     *
     * @param close
     */
    public void updateRemindSetting(boolean close) {
        // The request sends the inverse of close, so close=true turns the reminder off. The view
        // gets that same enabled value only on success; a failure leaves the view's status as it
        // was.
        signApi.updateSignRemind(!close, new NetworkResultHelper<String>() {
            @Override
            public void onSuccess(String result) {
                if (isDetached()) {
                    return;
                }
                mView.updateSignRemindStatus(!close);
            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });
    }

    /**
     * 获取签到相关数据
     */
    public void loadSignData(String entry) {
        try {
            signApi.requestSignData(new NetworkResultHelper<SignResponseData>() {
                @Override
                public void onSuccess(SignResponseData signData) {
                    if (isDetached()) {
                        return;
                    }
                    mView.showSignData(signData);

                    // Only coinState 1 leads to the reward request. A null response or any other
                    // coin state ends the flow by telling the view no reward dialog will appear,
                    // after showSignData has already received the possibly null data.
                    if (signData != null && signData.getCoinState() == 1) {
                        loadSignReward(signData, entry);

                    } else {
                        mView.loadRewardDialogFail();
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (isDetached()) {
                        return;
                    }
                    mView.loadRewardDialogFail();
                    mView.showSignData(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取签到奖励
     */
    public void loadSignReward(final SignResponseData signData, final String entry) {
        try {
            signApi.requestSignReward(new NetworkResultHelper<SignDialogRewardResData>() {
                @Override
                public void onSuccess(SignDialogRewardResData rewardData) {
                    if (isDetached()) {
                        return;
                    }
                    if (rewardData == null) {
                        mView.loadRewardDialogFail();
                        return;
                    }
                    // After the dialog is shown, tracking combines today's and total counts from
                    // the earlier sign data with this reward's coin amount. The coupon flag is
                    // true only when the reward's sign count is exactly 7 and its step sign-in
                    // info exists and reports the new version, so a count of 6 or 8 gives false.
                    mView.loadRewardDialog(rewardData);

                    // 获取优惠券
                    boolean isGetCoupon = rewardData.getSignCount() == 7 && rewardData.getStepSignInInfo() != null && rewardData.getStepSignInInfo().isNewVer();
                    // 上报攒钱事件
                    trackSignEvent(signData.getSignCountToday(), entry, signData.getSignCount(), rewardData.getSignInAwardCoin(), isGetCoupon);
                    // 上报
                    reportSignEvent();
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (isDetached()) {
                        return;
                    }
                    mView.loadRewardDialogFail();
                    mView.showSignData(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报签到事件
     */
    private void reportSignEvent() {
        // Both callbacks are empty, so a failed report is neither retried nor shown to the user.
        signApi.reportSign(new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });
    }

    /**
     * 埋点-步数任务攒钱事件
     *
     * @param todayTime
     * @param enterType
     */
    private void trackSignEvent(int todayTime, String enterType, int totalCount, int getCoin, boolean isGetCoupon) {
        // Sends a check_in event through the SensorsData SDK with the five fields below and also
        // logs the payload in debug builds. A JSONException from put is caught and printed, which
        // drops only this one event.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("today_checkin_time", todayTime);
            jsonObject.put("check_in_entry", enterType);
            jsonObject.put("total_checkin_time", totalCount);
            jsonObject.put("get_coin", getCoin);
            jsonObject.put("is_get_coupon", isGetCoupon);

            if (DebugUtils.isDebug()) {
                Log.e("SignModel", jsonObject.toString());
            }
            SensorsDataAPI.sharedInstance().track("check_in", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void detachView() {
        // Clearing all three fields makes pending callbacks return early through isDetached.
        mContext = null;
        mView = null;
        signApi = null;
    }

    private boolean isDetached() {
        return mContext == null || mView == null || signApi == null;
    }
}
