/*
 * Holds one bottom tab's fields with plain getters and setters and no checks, so unset ints read 0
 * and unset strings read null; the class comment's type list tells which of id, url or style is
 * used.
 */
package com.quavafen.stepaward.module.main.bean;

/**
 * 底部 Tab：type 1 native page (by id), 2 web page, 3 no page, 4 handed to the ad SDK (style)
 */
public class MainTabBean {

    private int id;
    private String title;
    private int index;
    /**
     * Not validated: a value outside 1 to 4 is stored like any other.
     */
    private int type;
    private String url;
    private String style;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
