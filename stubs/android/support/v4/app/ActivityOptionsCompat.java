// Stand-in for outside code: android.support.v4 (Jetifier forwards it to AndroidX in a Gradle build).
package android.support.v4.app;

import android.os.Bundle;

/** Stand-in (outside code, see ActivityCompat): type of ARouter's Postcard.withOptionsCompat(..). */
public class ActivityOptionsCompat {
    /**
     * Always null in this stub, while the support library's options made by its factory methods
     * give a Bundle.
     */
    public Bundle toBundle() { return null; }
}
