package unnamed;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONObject;

/**
 * 页面请求的本应用跳转：the same rule as the main page's jumpProtocol. jumpType 1 is an in-app route
 * (ARouter); any other type is a launch protocol for the ad SDK. Both jumpType and jumpUrl are needed.
 */
public class OwnerJumpLauncher {

    /**
     * A jump missing either key is ignored, so nothing opens.
     */
    public static void launch(Context context, JSONObject jump) {
        if (!jump.has("jumpType") || !jump.has("jumpUrl")) {
            return;
        }
        String jumpUrl = jump.optString("jumpUrl");
        // optInt gives 0 when jumpType is not a number, so such a jump goes to the ad SDK; for
        // example, jumpType 1 routes inside the app, while jumpType 2 or "x" goes to the SDK.
        if (jump.optInt("jumpType") == 1) {
            ARouter.getInstance().build(Uri.parse(jumpUrl)).navigation(context);
        } else {
            SceneAdSdk.launch(context, jumpUrl);
        }
    }
}
