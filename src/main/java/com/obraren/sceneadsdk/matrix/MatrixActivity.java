package com.obraren.sceneadsdk.matrix;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.xmbranch.app.RouteKeys;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 用户App的跳转界面
 */
public class MatrixActivity extends AppCompatActivity {

    private String actionUrl;
    private String actionTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 以下代码，让本Activity不可见
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = 1;
        lp.height = 1;
        mWindow.setAttributes(lp);

        Bundle data = getIntent().getExtras();
        actionUrl = null;
        if (data != null) {
            actionUrl = data.getString(RouteKeys.lookup(""));
            actionTag = data.getString(RouteKeys.lookup(""));
        }
        LogUtils.logi(null, RouteKeys.lookup("") + actionUrl);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logi(null, RouteKeys.lookup(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MatrixHelper.start(this, actionUrl, actionTag);
        finish();
    }
}
