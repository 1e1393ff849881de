/*
 * Wraps four POST requests for daily sign-in: reading the sign data, claiming the sign reward,
 * switching the reminder on or off, and reporting a sign. Only the reminder call sends a body, and
 * each method passes its typed helper straight to addRequestSimple.
 */
package unnamed;

import android.content.Context;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.SignResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日签到请求
 */
public class SignNetController extends BaseNetModel {

    public SignNetController(Context context) {
        super(context);
    }

    public void requestSignData(NetworkResultHelper<SignResponseData> helper) {
        addRequestSimple("tool-step-service/api/sign/signData", METHOD_POST, null, helper);
    }

    public void requestSignReward(NetworkResultHelper<SignDialogRewardResData> helper) {
        addRequestSimple("tool-step-service/api/sign/signReward", METHOD_POST, null, helper);
    }

    public void updateSignRemind(boolean open, NetworkResultHelper<String> helper) {
        JSONObject body = new JSONObject();
        try {
            // Sent as a JSON boolean, for example {"open":true}; put throws only for a null name,
            // so the body always holds this key.
            body.put("open", open);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addRequestSimple("tool-step-service/api/sign/signRemind", METHOD_POST, body, helper);
    }

    public void reportSign(NetworkResultHelper<Object> helper) {
        // Sends no body, and the helper receives the reply typed as a plain Object.
        addRequestSimple("tool-step-service/api/sign/reportSign", METHOD_POST, null, helper);
    }
}
