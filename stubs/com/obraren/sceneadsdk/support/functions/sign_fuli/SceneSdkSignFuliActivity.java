// Stand-in for outside code: the ad SDK's welfare centre page (only named by the app's page list).
package com.obraren.sceneadsdk.support.functions.sign_fuli;

import android.app.Activity;

public class SceneSdkSignFuliActivity extends Activity {
}
