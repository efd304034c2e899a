package com.lanberen.souyunbrowser.bean;

import org.litepal.crud.DataSupport;

/**
 * Saved through LitePal: a download URL the app has stored (table saveurlbean, column url).
 */
public class SaveUrlBean extends DataSupport {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
