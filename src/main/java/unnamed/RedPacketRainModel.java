/*
 * Posts the number of red packets caught to the rain award endpoint and parses the reply into
 * RespAwardInfo.
 */
package unnamed;

import android.content.Context;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.module.redpacket_rain.model.bean.RespAwardInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包雨奖励请求
 */
public class RedPacketRainModel extends BaseNetModel {

    public RedPacketRainModel(Context context) {
        super(context);
    }

    public void requestAward(int count, NetworkResultHelper helper) {
        JSONObject body = new JSONObject();
        try {
            // put throws only for a null name, which this constant never is, so the body always
            // carries count.
            body.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addRequestSimple("tool-step-service/api/redPacketRain/award", METHOD_POST, body, helper, RespAwardInfo.class);
    }
}
