/*
 * Reports a new user by asking a newly built main-page cache model whether this is still the first
 * install.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.module.main.model.MainCacheDataModel;

/**
 * 新用户：until the first install has been consumed by the main page
 */
public class AppConfigUtils {
    public static boolean isNewUser() {
        return new MainCacheDataModel(Utils.getApp()).isFirstInstall();
    }
}
