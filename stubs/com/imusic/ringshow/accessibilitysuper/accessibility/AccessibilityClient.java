// Stand-in for outside code: the accessibility engine's client callback.
package com.imusic.ringshow.accessibilitysuper.accessibility;

public class AccessibilityClient {

    public interface OnAccessibilityClientCallback {
        /** Whether the engine's accessibility service is on. */
        void onAccessibilityState(boolean enabled);
    }
}
