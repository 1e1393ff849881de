// Stand-in for outside code: the ad SDK's rolling-number text view; the text is set at once.
package com.obraren.sceneadsdk.support.views.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TickerView extends TextView {

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
