/*
 * Submits the newbie-task completion through RewardModel. On both success and failure it logs the
 * same end-of-guide event and calls finishWatchAd, so the guide ends the same way whichever way
 * the server answers. The result object is not read. The lifecycle hooks are empty.
 */
package com.quavafen.stepaward.module.dialog.guide.show;

import android.content.Context;

import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;

import unnamed.StatisticsUtils;
import unnamed.Presenter;
import unnamed.RewardModel;

/**
 * @Description 新手奖励展示弹窗业务层
 */
public class GuideShowRewardPresenter implements Presenter {

    private RewardModel rewardModel;
    private WatchAdListener listener;

    public GuideShowRewardPresenter(Context context, WatchAdListener listener) {
        rewardModel = new RewardModel(context);
        this.listener = listener;
    }

    public void completeNewbieTask() {
        if (rewardModel == null) {
            return;
        }
        // The submission is asynchronous; the listener is told only from one of the two callbacks
        // below.
        rewardModel.submitCompletion(new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object result) {
                StatisticsUtils.onEvent("结束新手流程", true);
                if (listener != null) {
                    listener.finishWatchAd();
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                StatisticsUtils.onEvent("结束新手流程", true);
                if (listener != null) {
                    listener.finishWatchAd();
                }
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
