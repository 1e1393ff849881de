// Stand-in for outside code: android.support.v4 (Jetifier forwards it to AndroidX in a Gradle build).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The pre-AndroidX class that ARouter 1.5.2 calls. In a Gradle build Jetifier
 * rewrites ARouter's bytecode to androidx.core; Maven has no Jetifier, so this forwards to androidx.
 */
public class ActivityCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
