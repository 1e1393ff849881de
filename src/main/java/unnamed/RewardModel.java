/*
 * Sends a single POST with no body to the new-user task endpoint, and the caller's helper receives
 * the reply typed as a plain Object.
 */
package unnamed;

import android.content.Context;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;

/**
 * 新手奖励：tells the server the new-user task is done
 */
public class RewardModel extends BaseNetModel {

    public RewardModel(Context context) {
        super(context);
    }

    public void submitCompletion(NetworkResultHelper<Object> helper) {
        addRequestSimple("tool-step-service/api/user/finishNewUserTask", METHOD_POST, null, helper);
    }
}
