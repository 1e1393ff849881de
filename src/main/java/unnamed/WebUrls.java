package unnamed;

import com.quavafen.base.network.NetParams;

/**
 * 协议页地址
 */
public class WebUrls {
    public static String userAgreementUrl = NetParams.getWebUrl("huyi_frontend_service/agreement/user.html");
    public static String privacyPolicyUrl = NetParams.getWebUrl("huyi_frontend_service/agreement/privacy.html");
}
