package com.quavafen.stepaward.module.dialog.sign;

import android.content.Context;

import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.model.BaseNetModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到弹窗 presenter：each sign-in info that arrives is also posted, for the auto sign timer.
 */
public class SignInPresenter {

    private final SignInModel mModel;

    public SignInPresenter(Context context) {
        mModel = new SignInModel(context);
    }

    public void requestSignInData() {
        mModel.getSignInInfo(new NetworkResultHelper<SignInBean>() {
            @Override
            public void onSuccess(SignInBean result) {
                if (result != null) {
                    EventBus.getDefault().post(result);
                }
            }

            @Override
            public void onFail(CommonServerError error) {
            }
        });
    }

    private static class SignInModel extends BaseNetModel {
        SignInModel(Context context) {
            super(context);
        }

        void getSignInInfo(NetworkResultHelper<SignInBean> helper) {
            addRequestSimple("tool-step-service/api/sign/signInInfo", METHOD_POST, null, helper);
        }
    }
}
