/*
 * Measures how long a user stays between one page start and the next page end, and reports it as
 * an "app_quit" analytics event. recordPageStart stores a page name and a timestamp in static
 * fields. recordPageEnd computes the elapsed seconds, names the leaving page, reports both names,
 * and then clears the stored state. Both methods skip non-main processes and excluded activities.
 * Page names come from a fixed table first, then a web page's reflected title, then the activity
 * title, and last the class simple name.
 */
package com.quavafen.stepaward.module.appQuit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.fanjun.keeplive.activity.OnePixelActivity;
import com.quavafen.base.test.DebugUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.aboutus.AboutusActivity;
import com.quavafen.stepaward.module.login.LoginActivity;
import com.quavafen.stepaward.module.login.SelectDeviceActivity;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.setting.SettingActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.support.functions.signInDialog.SignInDialog;
import com.obraren.sceneadsdk.support.functions.sign_fuli.SceneSdkSignFuliActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProcessUtils;

public class AppQuitUtils {

    /**
     * Shared by all activities, so a later start overwrites an earlier one and only the most
     * recent start is paired with an end.
     */
    private static String startPage = "";
    /**
     * Epoch milliseconds of the last start; reset to 0 after each report.
     */
    private static long startTime;

    /**
     * Anonymous subclass filled by an instance initializer. Lookups compare exact runtime classes,
     * so subclasses of these activities do not match.
     */
    private static ArrayList<AppClassInfo> knownPages = new ArrayList<AppClassInfo>() {
        {
            add(new AppClassInfo(MainActivity.class, "应用主页"));
            add(new AppClassInfo(AboutusActivity.class, "关于我们"));
            add(new AppClassInfo(SceneSdkSignFuliActivity.class, "福利中心"));
            add(new AppClassInfo(SettingActivity.class, "设置界面"));
            add(new AppClassInfo(LoginActivity.class, "登陆界面"));
            add(new AppClassInfo(SelectDeviceActivity.class, "多设备界面"));
            add(new AppClassInfo(SignInDialog.class, "场景签到弹窗"));

        }
    };

    /**
     * Activities listed here are ignored by both record methods.
     */
    private static ArrayList<AppClassInfo> excludedPages = new ArrayList<AppClassInfo>() {
        {
            add(new AppClassInfo(OnePixelActivity.class, "一像素界面"));
        }
    };

    public static void recordPageStart(Activity activity) {

        // Uses the same guard as recordPageEnd, so an excluded or secondary-process activity
        // neither stores nor clears state.
        if (!isMainProcess(activity) || isExcluded(activity)) {
            return;
        }

        startPage = getPageName(activity);
        startTime = System.currentTimeMillis();
    }

    public static void recordPageEnd(Activity activity) {
        if (!isMainProcess(activity) || isExcluded(activity)) {
            return;
        }

        try {
            // Integer division truncates, so a 2,999 ms stay reports 2 seconds. A negative
            // difference, such as after a clock change, is clamped to 0. If no start was recorded,
            // startPage is empty and reportAppQuit drops the event.
            int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
            time = time < 0 ? 0 : time;

            String leavePage = getPageName(activity);

            AppQuitUtils.reportAppQuit(activity, startPage, leavePage, time);

            // Cleared after reporting so that a second end without a new start is dropped by the
            // empty-name check.
            startPage = "";
            startTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void reportAppQuit(Context context, String startPage, String leavePage, int duration) {
        // An empty name on either side means an unpaired end, and nothing is sent.
        if (TextUtils.isEmpty(startPage) || TextUtils.isEmpty(leavePage)) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("app_duration", duration);
            data.put("start_page", startPage);
            data.put("leave_page", leavePage);

            // The payload is logged at error level only in debug builds.
            if (DebugUtils.isDebug()) {
                Log.e("AppQuitUtils", data.toString());
            }
            StatisticsManager.getInstance(context)
                    .track("app_quit", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getPageName(Activity activity) {
        // A null activity gets a placeholder name instead of failing.
        if (activity == null) {
            return "页面为空";
        }
        String knownTitle = getKnownTitle(activity);

        if (!TextUtils.isEmpty(knownTitle)) {
            return knownTitle;
        }

        // Web pages get a prefix. getWebPageTitle returns its fallback on reflection errors, so
        // this branch falls through only when all the reflected values are empty.
        if (activity instanceof CommonWebViewActivity) {
            String title = getWebPageTitle((CommonWebViewActivity) activity);
            if (!TextUtils.isEmpty(title)) {
                return "场景网页-" + title;
            }
        }

        String title = activity.getTitle() == null ? null : activity.getTitle().toString();
        // A title equal to the app name does not identify the page, so it is skipped and the class
        // simple name is used.
        if (!TextUtils.isEmpty(title) && !title.equals(activity.getString(R.string.app_name))) {
            return title;
        }

        return activity.getClass().getSimpleName();
    }

    private static String getKnownTitle(Activity activity) {
        if (knownPages != null) {
            for (AppClassInfo info : knownPages) {
                // Matches the activity's exact runtime class, and the first match wins.
                if (info.getClassName().equals(activity.getClass())) {
                    return info.getTitle();
                }
            }
        }
        return null;
    }

    private static boolean isExcluded(Activity activity) {
        if (excludedPages != null) {
            for (AppClassInfo info : excludedPages) {
                if (info.getClassName().equals(activity.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    // 通过反射依次读取网页的标题、标题栏文字和地址
    public static String getWebPageTitle(CommonWebViewActivity activity) {
        // Reads the title field, then the text view's text, then the url, each from a field
        // declared directly on the runtime class. A subclass without these fields throws
        // NoSuchFieldException, and a non-String text fails the cast. Both land in the catches.
        try {
            Field title = activity.getClass().getDeclaredField("title");
            title.setAccessible(true);
            String pageTitle = (String) title.get(activity);

            if (TextUtils.isEmpty(pageTitle)) {
                Field outterWebTextView = activity.getClass().getDeclaredField("outterWebTextView");
                outterWebTextView.setAccessible(true);
                pageTitle = (String) ((TextView) outterWebTextView.get(activity)).getText();
            }

            if (TextUtils.isEmpty(pageTitle)) {
                Field url = activity.getClass().getDeclaredField("url");
                url.setAccessible(true);
                pageTitle = (String) url.get(activity);
            }

            return pageTitle;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a reflection step throws.
        return "场景网页";
    }

    private static boolean isMainProcess(Activity activity) {
        // The process counts as main only when its name equals the package name. An empty or
        // unknown name counts as not main, so nothing is recorded.
        String curProcessName = ProcessUtils.getProcessName(activity);

        if (!TextUtils.isEmpty(curProcessName)) {

            if (curProcessName.equals(activity.getPackageName())) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }
}
