// Stand-in for outside code: the ad SDK's marking of a page URL with the path it was reached by.
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

public class StatisticsUrlHelper {

    /** The URL with the path's entrance and id as query parameters; unchanged when both are empty. */
    public static String appendSceneAdPath(String url, SceneAdPath path) {
        if (TextUtils.isEmpty(url) || path == null
                || TextUtils.isEmpty(path.getActivityEntrance()) && TextUtils.isEmpty(path.getActivityId())) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("activityEntrance", path.getActivityEntrance())
                .appendQueryParameter("activityId", path.getActivityId())
                .build().toString();
    }
}
