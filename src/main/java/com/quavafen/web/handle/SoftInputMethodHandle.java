/*
 * Lets a web page subscribe to keyboard show and hide events. The
 * "registerSoftInputChangeListener" command attaches a KeyboardWatcher to the current Activity.
 * The watcher listens to global layout changes of the content view and compares the window's
 * visible height with the root view height. On each show or hide transition it sends an
 * "AppSoftInputChanged" JSON message to the page. Its state lives in the watcher instance, which
 * is reachable only through its registered listener.
 */
package com.quavafen.web.handle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quavafen.base.AppConfigManager;
import com.quavafen.web.protocol.BaseModuleProtocolHandle;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软键盘弹出/收起事件
 */
public class SoftInputMethodHandle extends BaseModuleProtocolHandle {

    @Override
    public boolean doLaunchSelf(Context context, String data) {

        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataObj == null) {
            return false;
        }

        String type = dataObj.optString("type");

        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (type.equals("registerSoftInputChangeListener")) {
            // Non-Activity contexts are ignored, and every accepted call attaches another watcher
            // with its own listener.
            if (context instanceof Activity) {
                KeyboardWatcher.attach((Activity) context);
            }
        }
        // Returns false whether or not a watcher was attached.
        return false;
    }

    static public class KeyboardWatcher {

        private boolean firstLayout = true;
        private int lastVisibleHeight;
        private View contentView;
        private FrameLayout.LayoutParams contentParams;
        private int contentHeight;
        private int savedHeight;
        private boolean collapsed = true;
        private int keyboardHeight;

        public static void attach(Activity activity) {
            new KeyboardWatcher(activity);
        }

        private KeyboardWatcher(Activity activity) {
            FrameLayout parentLayout = activity.findViewById(android.R.id.content);
            contentView = parentLayout.getChildAt(0);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The content height of the first layout is recorded once, before the first
                    // check.
                    if (firstLayout) {
                        contentHeight = contentView.getHeight();
                        firstLayout = false;
                    }
                    checkKeyboard();
                }
            });
            contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }

        private void checkKeyboard() {
            int visibleHeight = visibleHeight();
            if (visibleHeight != lastVisibleHeight) {
                int rootViewHeight = contentView.getRootView().getHeight();
                // The keyboard counts as shown when more than a quarter of the root height is
                // hidden. With a 2000 px root, a visible height of 1200 hides 800 > 500 (shown),
                // while 1900 hides 100 (hidden).
                if (rootViewHeight - visibleHeight > rootViewHeight / 4) {//键盘弹出
                    Log.e("SoftHideKeyBoardUtil", "键盘弹出");
                    // collapsed makes each transition report only once. Repeated layouts in the
                    // same state return early without updating lastVisibleHeight.
                    if (!collapsed) {
                        return;
                    }
                    collapsed = false;
                    // The keyboard height is measured only on the first show, as the gap between
                    // the app screen height and the visible height. Later messages reuse that
                    // value.
                    if (keyboardHeight == 0) {
                        keyboardHeight = Math.abs(ScreenUtils.getAppScreenHeight() - visibleHeight);
                    }
                } else {//键盘收回
                    Log.e("SoftHideKeyBoardUtil", "键盘收起");
                    if (collapsed) {
                        return;
                    }
                    collapsed = true;
                }
                lastVisibleHeight = visibleHeight;
                Log.e("SoftHideKeyBoardUtil", "当前可用高度" + lastVisibleHeight);
                JSONObject message = new JSONObject();
                try {
                    message.put("isCollapse", collapsed);
                    message.put("keyboardHeight", keyboardHeight);
                    message.put("keyboardHeightWithBottomHeightInDp",
                            SizeUtils.px2dp(keyboardHeight) - AppConfigManager.getInstance().getBottomHeight());
                    Log.e("SoftHideKeyBoardUtil", "传递参数" + message.toString());
                    SceneAdSdk.notifyWebPageMessage("AppSoftInputChanged", message.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        private int visibleHeight() {
            Rect frame = new Rect();
            contentView.getWindowVisibleDisplayFrame(frame);
            // Height of the window's visible frame, which shrinks when the keyboard covers part of
            // the window.
            return frame.bottom - frame.top;
        }

    }
}
