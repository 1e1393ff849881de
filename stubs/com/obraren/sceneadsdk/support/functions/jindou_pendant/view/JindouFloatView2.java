// Stand-in for outside code: the ad SDK's floating coin pendant on the main screen.
package com.obraren.sceneadsdk.support.functions.jindou_pendant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

public class JindouFloatView2 extends FrameLayout {

    public JindouFloatView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startListener(SceneAdPath path) {
        setVisibility(View.VISIBLE);
    }
}
