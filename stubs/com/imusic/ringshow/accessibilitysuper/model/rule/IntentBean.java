// Stand-in for outside code: the accessibility engine's rule for opening one settings screen.
package com.imusic.ringshow.accessibilitysuper.model.rule;

import android.content.Intent;
import android.net.Uri;

public class IntentBean {

    private final String action;
    private final String data;
    private final String packageName;
    private final String className;

    public IntentBean(String action, String data, String packageName, String className) {
        this.action = action;
        this.data = data;
        this.packageName = packageName;
        this.className = className;
    }

    public Intent createIntent() {
        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        if (packageName != null && className != null) {
            intent.setClassName(packageName, className);
        }
        return intent;
    }
}
