package com.lanberen.souyunbrowser.record;

import org.litepal.crud.DataSupport;

/**
 * A visited page kept on the device. type "history" means url holds an article id, "search" a
 * web address.
 */
public class HistoryBean extends DataSupport {
    public String icon;
    public String title;
    public String url;
    public String type;
}
