// Stand-in for outside code: the ad SDK's older package name for its rolling-number text view.
package com.obraren.sceneadsdk.view.ticker;

import android.content.Context;
import android.util.AttributeSet;

public class TickerView extends com.obraren.sceneadsdk.support.views.ticker.TickerView {
    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
