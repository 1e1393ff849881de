/*
 * Process-wide holders for the server's base address and for the access token that every request
 * sends as a header.
 */
package com.quavafen.base.network;

/**
 * 网络参数：服务器地址与登录令牌
 * The server address is a setting: the system property "stepaward.server", else localhost.
 */
public class NetParams {

    /**
     * Read from the system property once, when the class loads; setBaseHost can replace it later.
     */
    private static String sBaseHost = System.getProperty("stepaward.server", "http://localhost:8080/");
    private static volatile String sAccessToken = "";

    public static String getBaseHost() {
        return sBaseHost;
    }

    public static void setBaseHost(String baseHost) {
        // Appends a slash when it is missing, so base plus path always has one between them; a
        // null argument throws.
        sBaseHost = baseHost.endsWith("/") ? baseHost : baseHost + "/";
    }

    /** A path of the server's web pages made absolute. */
    public static String getWebUrl(String path) {
        return sBaseHost + path;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }

    public static void setAccessToken(String accessToken) {
        // Null is stored as "", so the header value is never null.
        sAccessToken = accessToken == null ? "" : accessToken;
    }
}
