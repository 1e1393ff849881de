// Stand-in for outside code: the ad SDK's lucky-wheel page, a plain screen here.
package com.obraren.sceneadsdk.wheel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class WheelActivity1 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("幸运转盘");
        setContentView(title);
    }
}
