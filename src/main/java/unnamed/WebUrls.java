/*
 * Builds the agreement and privacy addresses once, when the class loads, and exposes each under
 * several names.
 */
package unnamed;

import com.quavafen.base.network.NetParams;

/**
 * 协议与规则页地址 (one set under the names the pages use)
 */
public class WebUrls {
    public static String userAgreementUrl = NetParams.getWebUrl("huyi_frontend_service/agreement/user.html");
    public static String privacyPolicyUrl = NetParams.getWebUrl("huyi_frontend_service/agreement/privacy.html");
    /**
     * The final copies keep each address as it was built at class load, so later assignments to
     * the lowercase fields do not reach them.
     */
    public static final String USER_AGREEMENT_URL = userAgreementUrl;
    public static final String PRIVACY_POLICY_URL = privacyPolicyUrl;
    public static final String USER_PROTOCOL_URL = userAgreementUrl;
    public static String userProtocolUrl = userAgreementUrl;
    public static String privacyUrl = privacyPolicyUrl;
    /** A path of the server's web pages. */
    public static final String WITHDRAW_RULE_PATH = "huyi_frontend_service/agreement/withdraw_rule.html";
}
