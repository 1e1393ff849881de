/*
 * Derives the no-ad status as the negation of AppConfig's ad switch; isVipUser always answers
 * false.
 */
package unnamed;

import com.quavafen.stepaward.business.utils.AppConfig;

/**
 * 用户广告身份：this version has no membership, so no user is VIP.
 */
public class UserStatus {

    public static boolean isNoAdUser() {
        return !AppConfig.isAdEnabled();
    }

    public static boolean isVipUser() {
        return false;
    }
}
