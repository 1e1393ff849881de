/*
 * Reports the step sensor's start and success once, then stays silent until release clears the
 * flag, so repeated initialisations send a single step_sensor event.
 */
package unnamed;

import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计步传感器埋点：the sensor's start is reported once until released.
 */
public class StepCounterStat {

    private static volatile boolean sReported;

    public static void onSensorInit(boolean started, boolean success) {
        if (sReported) {
            return;
        }
        // The flag is set before the event is built, so a failed JSON build still counts as
        // reported and is not retried.
        sReported = true;
        try {
            JSONObject params = new JSONObject();
            params.put("step_sensor_start", started);
            params.put("step_sensor_success", success);
            StatisticsManager.getInstance(null).track("step_sensor", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        sReported = false;
    }
}
