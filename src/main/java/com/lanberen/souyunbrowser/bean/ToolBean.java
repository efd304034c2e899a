/*
 * Reads a tool entry from JSON. Missing string keys give empty strings and missing auth or type
 * give 0, while a null json leaves the strings null and the ints 0.
 */
package com.lanberen.souyunbrowser.bean;

import org.json.JSONObject;

public class ToolBean {

    public String title;
    public String icon;
    public String key;
    public String url;
    public int auth;
    public int type;

    public ToolBean(JSONObject json) {
        if (json!=null) {
            this.title = json.optString("title");
            this.icon = json.optString("icon");
            this.key = json.optString("key");
            this.url = json.optString("url");
            this.auth = json.optInt("auth");
            this.type = json.optInt("type");
        }
    }
}
