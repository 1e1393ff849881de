/*
 * Asks CoinAwardDialogNetController for the extra reward and turns the reply into one view call. A
 * positive coin count goes to getVideoCoin, and anything else shows an error toast. The view and
 * context come from BaseSimplePresenter, and the lifecycle methods do no work.
 */
package com.quavafen.stepaward.module.dialog.coinAward;

import android.content.Context;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.coin.CoinResponseData;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.presenter.BaseSimplePresenter;

public class CoinAwardDialogPresenter extends BaseSimplePresenter<ICoinAwardDialogView> implements BasePresenter {

    private final CoinAwardDialogNetController mNetController;

    public CoinAwardDialogPresenter(Context context, ICoinAwardDialogView view) {
        super(context, view);

        mNetController = new CoinAwardDialogNetController(context);
    }

    public void loadVideoAward() {
        if (mNetController == null) {
            return;
        }

        mNetController.getExtraReward(new NetworkResultHelper<CoinResponseData>() {
            @Override
            public void onSuccess(CoinResponseData data) {
                // The view or context may be gone by the time the reply arrives, and the callback
                // then does nothing.
                if (mView == null || mContext == null) {
                    return;
                }

                // A null body or a count of zero or below counts as failure; for example a count
                // of 0 shows the toast instead of the award.
                if (data != null && data.getCoinCount() > 0) {
                    mView.getVideoCoin(data.getCoinCount());
                } else {
                    mView.toast(mContext.getString(R.string.coin_award_dialog_error_tip));
                }
            }

            @Override
            public void onFail(CommonServerError e) {
                if (mView == null || mContext == null) {
                    return;
                }

                // Server errors get the same tip as an empty reward, so the user sees one message
                // for both.
                mView.toast(mContext.getString(R.string.coin_award_dialog_error_tip));
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
