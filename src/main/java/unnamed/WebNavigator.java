/*
 * Opens a server-relative path in the common web page route, turning it into a full address with
 * NetParams.getWebUrl. With showTitle false the title is passed as an empty string.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.base.network.NetParams;

/**
 * 打开服务器的网页：a path of the server's pages in the web page screen
 */
public class WebNavigator {
    public static void openWebPage(Context context, String path, boolean showTitle, String title) {
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", showTitle ? title : "")
                .withString("html", NetParams.getWebUrl(path))
                .navigation(context);
    }
}
