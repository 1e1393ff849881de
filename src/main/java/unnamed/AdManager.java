/*
 * A process-wide singleton that starts loading an ad for a request and keeps the request's worker
 * in a map keyed by the request's ad position.
 */
package unnamed;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告预加载：one loaded ad per position, ready when a page shows that position
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();
    /**
     * A second load for the same position replaces the earlier worker stored under that key.
     */
    private final Map<String, AdWorker> mLoaded = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, SceneAdRequest request) {
        AdWorker worker = new AdWorker(activity, request);
        // The worker is stored before load starts, so it is already in the map while the ad is
        // still loading.
        mLoaded.put(request.getAdPosition(), worker);
        worker.load();
    }
}
