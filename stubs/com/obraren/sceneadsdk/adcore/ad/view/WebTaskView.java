// Stand-in for outside code: the ad SDK's task strip shown on its web pages.
package com.obraren.sceneadsdk.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebTaskView extends FrameLayout {
    public WebTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
