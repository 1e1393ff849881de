/*
 * Holds an app-upgrade offer as plain fields with getters and setters: whether it is forced, a
 * URL, a version name and code, and a list of text lines.
 */
package com.quavafen.stepaward.module.main.bean;

import java.util.List;

/**
 * 升级信息：forceUpdate 0 = optional
 */
public class UpgradeApp {

    /**
     * Only 0 is documented, as optional; any other value is stored unchanged.
     */
    private int forceUpdate;
    private String url;
    private String version;
    private int appVersionCode;
    /**
     * Null when never set, so callers must check before iterating.
     */
    private List<String> docList;

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public List<String> getDocList() {
        return docList;
    }

    public void setDocList(List<String> docList) {
        this.docList = docList;
    }
}
