/*
 * Builds an ad record from JSON. The flags are true only when their key holds the number 1. A null
 * object leaves every field at its default.
 */
package com.lanberen.souyunbrowser.bean;

import org.json.JSONObject;

public class ADBean {

    public String imgUrl;

    public boolean toShow;

    public String url;

    public boolean forceJump;

    public ADBean(JSONObject json) {
        if (json!=null) {
            this.imgUrl=json.optString("logo");
            this.toShow=1 == json.optInt("isShow");
            this.url=json.optString("url");
            this.forceJump=1 == json.optInt("buttonShow");
        }
    }
}
