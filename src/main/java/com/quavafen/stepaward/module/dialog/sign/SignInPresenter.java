/*
 * Presenter for the sign-in dialog's server calls, made through the nested SignInModel, which
 * posts to tool-step-service sign endpoints. Loaded sign-in info is posted on EventBus before the
 * view sees it, so subscribers get it even with no view attached. Results reach the view only
 * while mView is non-null, and detachView clears it. requestSignIn skips the view and answers
 * through the caller's ResponseCallback. A preference flag makes the result dialog's jump happen
 * only once until app data is cleared.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.model.BaseNetModel;
import com.quavafen.stepaward.business.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BasePresenter;

/**
 * 签到弹窗 presenter：each sign-in info that arrives is also posted, for the auto sign timer.
 */
public class SignInPresenter extends BasePresenter<SignInContractView> {

    /**
     * Key of the one-time jump flag, stored through SpHelper with apply.
     */
    private static final String KEY_JUMP_HANDLED = "key_sign_result_jump_handled";

    private SignInModel mModel;

    public SignInPresenter(Context context, SignInContractView view) {
        super(context, view);
        mModel = new SignInModel(context);
    }

    public SignInPresenter(Context context) {
        // View-less form, as used by AdvanceRedPacketDialog; every mView check below then skips
        // the view.
        this(context, null);
    }

    public void loadSignInInfo() {
        requestSignInData();
    }

    public void requestSignInData() {
        mModel.getSignInInfo(new NetworkResultHelper<SignInBean>() {
            @Override
            public void onSuccess(SignInBean result) {
                // A successful response with no body is not posted, and the view treats it as a
                // failure.
                if (result != null) {
                    EventBus.getDefault().post(result);
                }
                if (mView != null) {
                    if (result != null) {
                        mView.signInData(result);
                    } else {
                        mView.signInDataFail();
                    }
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (mView != null) {
                    mView.signInDataFail();
                }
            }
        });
    }

    /** Records that the sign-in dialog was shown. */
    public void loadSignInRecord() {
        // Fire-and-forget: the model passes empty listeners, so neither outcome is seen.
        mModel.record();
    }

    /** @param type 1 advance (video) sign, 2 normal sign */
    public void requestSignIn(int type, ResponseCallback callback) {
        // A success with no body is turned into onFail with an empty message, so the caller always
        // gets a result object on success.
        mModel.signIn(type, new NetworkResultHelper<SignInResultBean>() {
            // ResponseCallback is used raw, so passing the result is an unchecked call.
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(SignInResultBean result) {
                if (result == null) {
                    callback.onFail("");
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                callback.onFail(error.getMessage());
            }
        });
    }

    public void reportDoubleReward() {
        mModel.doubleReward(new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (mView != null) {
                    mView.doubleSuccess();
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (mView != null) {
                    mView.doubleFail();
                }
            }
        });
    }

    /** The result dialog's jump runs once. */
    public boolean shouldJumpOnClose() {
        // True until markJumpHandled has stored the flag; the value is read from preferences on
        // every call.
        return !SpHelper.getBoolean(KEY_JUMP_HANDLED, false);
    }

    public void markJumpHandled() {
        SpHelper.putBoolean(KEY_JUMP_HANDLED, true);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void detachView() {
        // Responses still pending after this still arrive but skip the view, while the EventBus
        // post in requestSignInData still happens.
        mView = null;
    }

    /**
     * Each method queues one POST; getSignInInfo, record and doubleReward send no body.
     */
    private static class SignInModel extends BaseNetModel {
        SignInModel(Context context) {
            super(context);
        }

        void getSignInInfo(NetworkResultHelper<SignInBean> helper) {
            addRequestSimple("tool-step-service/api/sign/signInInfo", METHOD_POST, null, helper);
        }

        void record() {
            // Uses addRequest with empty response and error listeners, so the outcome is dropped.
            addRequest("tool-step-service/api/sign/signInRecord", METHOD_POST, null, response -> {
            }, error -> {
            });
        }

        void signIn(int type, NetworkResultHelper<SignInResultBean> helper) {
            JSONObject body = new JSONObject();
            try {
                // Example: type 1 sends {"type":1}; the name is a literal and an int is finite, so
                // the catch is not reached.
                body.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addRequestSimple("tool-step-service/api/sign/signIn", METHOD_POST, body, helper);
        }

        void doubleReward(NetworkResultHelper<Object> helper) {
            addRequestSimple("tool-step-service/api/sign/doubleReward", METHOD_POST, null, helper);
        }
    }
}
