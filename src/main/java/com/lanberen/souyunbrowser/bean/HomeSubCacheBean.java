package com.lanberen.souyunbrowser.bean;

import org.litepal.crud.DataSupport;

/**
 * Saved through LitePal: the raw "data" of the last successful answer, read when offline.
 */
public class HomeSubCacheBean extends DataSupport {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
