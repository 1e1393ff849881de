/*
 * Posts to two float-window award endpoints and parses each reply into RespPermissionAward,
 * passing it to the caller's result helper.
 */
package unnamed;

import android.content.Context;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.module.networkDataUsage.model.bean.RespPermissionAward;

/**
 * 流量悬浮窗权限奖励：the award for opening the float-window permission, and its double.
 */
public class PermissionAwardModel extends BaseNetModel {

    private static final String AWARD = "tool-step-service/api/floatWindow/permissionAward";
    private static final String DOUBLE_AWARD = "tool-step-service/api/floatWindow/permissionAwardDouble";

    public PermissionAwardModel(Context context) {
        super(context);
    }

    public void requestAward(NetworkResultHelper helper) {
        // No body is sent, and the award and its double differ only in path, with both replies
        // parsed into the same type.
        addRequestSimple(AWARD, METHOD_POST, null, helper, RespPermissionAward.class);
    }

    public void requestDoubleAward(NetworkResultHelper helper) {
        addRequestSimple(DOUBLE_AWARD, METHOD_POST, null, helper, RespPermissionAward.class);
    }
}
