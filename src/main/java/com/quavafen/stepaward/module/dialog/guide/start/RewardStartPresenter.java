/*
 * Fetches the account's user info through AccountNetModel and passes it to the RewardStartView. If
 * the request fails, the error is dropped, so the view is never told and its coin value stays as
 * it was.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import android.content.Context;

import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.model.AccountNetModel;

import unnamed.Presenter;

public class RewardStartPresenter implements Presenter {

    private Context context;
    private AccountNetModel requester;
    private RewardStartView view;

    public RewardStartPresenter(Context context, RewardStartView view){
        this.context = context;
        this.requester = new AccountNetModel(context);
        this.view = view;
    }

    public void requestUserInfo(){
        if(requester == null) return;

        // The null first argument is passed straight to AccountNetModel.getUserInfo.
        requester.getUserInfo(null, new NetworkResultHelper<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                handleUserInfo(userInfo);
            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });
    }

    /**
     * Passes the UserInfo on unchanged, even null, and leaves null handling to the view.
     */
    public void handleUserInfo(UserInfo userInfo){
        if(this.view != null){
            view.getCoin(userInfo);
        }
    }

    /**
     * The lifecycle hooks do nothing, so the presenter holds no state that needs pausing or
     * releasing.
     */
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
