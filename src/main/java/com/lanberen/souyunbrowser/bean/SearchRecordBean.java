/*
 * Holds a search record of type, words and url. It can be read from JSON and written back with
 * toJsonString using the same three keys.
 */
package com.lanberen.souyunbrowser.bean;

import org.json.JSONObject;

public class SearchRecordBean {

    public int type;
    public String words;
    public String url;

    public SearchRecordBean(JSONObject json) {
        try {
            this.type=json.optInt("type");
            this.words=json.optString("words");
            this.url=json.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SearchRecordBean() {

    }

    public String toJsonString() {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("words", words);
            jsonObject.put("url", url);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws, in which case callers get an empty string.
        return "";
    }
}
