/*
 * Holds one permission entry: an id fixed at construction, plus a title and an icon value that can
 * change, and it implements Serializable so Java serialization can write it.
 */
package com.test.rommatch.entity;

import java.io.Serializable;

/**
 * 一项权限：类型、标题和图标
 */
public class AutoPermission implements Serializable {

    private final int permissionId;
    private String title;
    /**
     * Stays 0 until setIcon is called, just as title stays null until setTitle is called.
     */
    private int icon;

    public AutoPermission(int permissionId) {
        this.permissionId = permissionId;
    }

    public int getPermissionId() {
        return permissionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
