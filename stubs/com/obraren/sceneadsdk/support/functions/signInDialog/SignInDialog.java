// Stand-in for outside code: the ad SDK's sign-in dialog page (only named by the app's page list).
package com.obraren.sceneadsdk.support.functions.signInDialog;

import android.app.Activity;

public class SignInDialog extends Activity {
}
