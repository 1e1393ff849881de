/*
 * Talks to the step service through BaseNetModel's addRequest. uploadStep posts the count, and
 * both of its handlers are empty. fetchBaseStep asks for the server's base count and hands every
 * outcome, including a request error, to the callback given at construction.
 */
package unnamed;

import android.content.Context;

import com.quavafen.stepaward.business.net.model.BaseNetModel;
import com.quavafen.stepaward.module.step.StepPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 步数上报与服务器基准步数
 */
public class StepReporter extends BaseNetModel {

    private final Context mAppContext;
    private final StepReportCallback mCallback;

    public StepReporter(Context context, StepReportCallback callback) {
        super(context);
        // The response handler uses this application context for StepPreferenceUtils.markSynced.
        mAppContext = context.getApplicationContext();
        mCallback = callback;
    }

    public void uploadStep(int steps) {
        JSONObject body = new JSONObject();
        try {
            body.put("stepNum", steps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addRequest("tool-step-service/api/userStep/uploadStep", METHOD_POST, body, response -> {
        }, error -> {
        });
    }

    /** A positive base from the server goes to onStepInit; anything else resumes counting. */
    public void fetchBaseStep() {
        addRequest("tool-step-service/api/userStep/getBaseStep", METHOD_POST, null, response -> {
            if (response.optInt("code", -1) == 0) {
                StepPreferenceUtils.markSynced(mAppContext);
            }
            // A base is read only from a code 0 reply. {code:0,data:1200} marks the sync and calls
            // onStepInit(1200). {code:0,data:0} marks the sync but resumes. A non-zero code
            // resumes without marking.
            int base = response.optInt("code", -1) == 0 ? response.optInt("data", 0) : 0;
            if (base > 0) {
                mCallback.onStepInit(base);
            } else {
                mCallback.onStepResume();
            }
        }, error -> mCallback.onStepResume());
    }
}
