/*
 * Reads cate_id and cname from JSON. Missing keys give empty strings, and a null object leaves
 * both null.
 */
package com.lanberen.souyunbrowser.bean;

import org.json.JSONObject;

public class HomeTitleBean {

    public String cate_id;
    public String cname;

    public HomeTitleBean(JSONObject json) {
        if (json!=null) {
            this.cate_id=json.optString("cate_id");
            this.cname=json.optString("cname");
        }
    }
}
