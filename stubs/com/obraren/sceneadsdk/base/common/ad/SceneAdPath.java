// Stand-in for outside code: the ad SDK's source path of an ad request (the activity's entrance and id).
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdPath {

    private final String activityEntrance;
    private final String activityId;

    public SceneAdPath() {
        this("", "");
    }

    public SceneAdPath(String activityEntrance, String activityId) {
        this.activityEntrance = activityEntrance;
        this.activityId = activityId;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public String getActivityId() {
        return activityId;
    }
}
