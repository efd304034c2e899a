package com.lanberen.souyunbrowser.record;

import org.litepal.crud.DataSupport;

/**
 * A favourite kept on the device. type tells what url holds: "draw" an article id, "search" and
 * "news" a web address.
 */
public class CollectBean extends DataSupport {
    public String icon;
    public String title;
    public String url;
    public String type;
    /**
     * List state only (not stored): check box ticked and shown.
     */
    public transient boolean selected;
    public transient boolean showCheck;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
