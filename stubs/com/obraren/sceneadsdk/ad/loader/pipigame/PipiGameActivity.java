// Stand-in for outside code: the ad SDK's game page, a plain screen here.
package com.obraren.sceneadsdk.ad.loader.pipigame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PipiGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("游戏");
        setContentView(title);
    }
}
