/*
 * Immutable pairing of a class with a display title; both are set once in the constructor and only
 * read afterwards.
 */
package com.quavafen.stepaward.module.appQuit;

/**
 * 页面与它的名称
 */
public class AppClassInfo {

    private final Class<?> className;
    private final String title;

    public AppClassInfo(Class<?> className, String title) {
        this.className = className;
        this.title = title;
    }

    public Class<?> getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }
}
