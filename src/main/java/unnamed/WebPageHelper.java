/*
 * Opens an address in the same common web page route as WebNavigator, passing it on unchanged; a
 * hidden title is sent as an empty string.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 打开网页：an absolute address in the web page screen
 */
public class WebPageHelper {
    public static void open(Context context, String url, boolean showTitle, boolean fullScreen, String title) {
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", showTitle ? title : "")
                .withString("html", url)
                .navigation(context);
    }
}
