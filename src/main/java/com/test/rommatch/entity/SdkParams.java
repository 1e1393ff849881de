/*
 * Carries the SDK's startup settings, filled only through the nested Builder, which writes
 * straight into one SdkParams instance and returns that same instance from build. The string
 * fields start as empty strings, so their getters return non-null unless a builder setter was
 * handed null.
 */
package com.test.rommatch.entity;

import java.util.Map;

/**
 * SDK 初始化参数
 */
public class SdkParams {

    private boolean debug;
    private boolean limitPermission;
    private String prdid = "";
    private String oaid = "";
    private String channelId = "";
    private int style;
    /**
     * Stays null unless Builder.permission is called, and the map reference is stored as given
     * rather than copied into a new map.
     */
    private Map<Integer, AutoPermission> permission;

    public boolean isDebug() {
        return debug;
    }

    public boolean isLimitPermission() {
        return limitPermission;
    }

    public String getPrdid() {
        return prdid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getStyle() {
        return style;
    }

    public Map<Integer, AutoPermission> getPermission() {
        return permission;
    }

    public static class Builder {
        /**
         * Every setter changes this one instance, so build returns the same object each time, and
         * a setter called after build still changes the SdkParams already returned.
         */
        private final SdkParams params = new SdkParams();

        public Builder isDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder isLimitPermission(boolean limitPermission) {
            params.limitPermission = limitPermission;
            return this;
        }

        public Builder prdid(String prdid) {
            params.prdid = prdid;
            return this;
        }

        public Builder oaid(String oaid) {
            params.oaid = oaid;
            return this;
        }

        public Builder permission(Map<Integer, AutoPermission> permission) {
            params.permission = permission;
            return this;
        }

        public SdkParams build() {
            return params;
        }
    }
}
