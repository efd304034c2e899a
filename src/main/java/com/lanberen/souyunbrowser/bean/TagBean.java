/*
 * Reads a tag from JSON. A null json keeps the defaults of empty strings and type 1, but a missing
 * type key sets type to 0.
 */
package com.lanberen.souyunbrowser.bean;

import org.json.JSONObject;

public class TagBean {

    public String image="";
    public String title="";
    public String url="";
    public int type=1;

    public TagBean(JSONObject json) {
        try {
            this.image=json.optString("img");
            this.title=json.optString("title");
            this.url=json.optString("url");
            this.type=json.optInt("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
