// Stand-in for outside code: the ad SDK's account-deregistration page: one confirm button that
// runs the app's before-logout hook and closes.
package com.obraren.sceneadsdk.adcore.logout;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public class LogoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button confirm = new Button(this);
        confirm.setText("确认注销账号");
        confirm.setOnClickListener(v -> {
            IBeforeLogoutHint hint = SceneAdSdk.getBeforeLogoutHint();
            if (hint != null) {
                hint.run();
            }
            finish();
        });
        setContentView(confirm);
    }
}
