/*
 * The flag is fixed at true, and no setting changes it.
 */
package unnamed;

/**
 * 功能开关：the ad SDK's account-deregistration page is offered in this version
 */
public class FeatureFlags {
    public static boolean showLogout() {
        return true;
    }
}
