/*
 * Builds a list item from JSON plus a fallback type. type_ is stored first and replaced only when
 * the JSON has a non-empty "type", so {"type":""} keeps the fallback. The counters come from
 * optLong and read 0 when absent.
 */
package com.lanberen.souyunbrowser.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InfoItemBean {

    public String info_id;
    public String info_title;
    public String create_time;
    public String create_time_video;
    public String info_img;
    public List<String> img_urls=new ArrayList<>();
    public long shares;
    public long info_visitors;
    public long comments_total;
    public String info_editor;
    public String url;//跳转链接
    public String video_url;//视频地址
    public long fabulous;
    public String type;
    public String author_icon;//作者头像

    public InfoItemBean(JSONObject json, String type_) {

        this.type=type_;
        if(json!=null) {
            if (json.optJSONArray("img_urls")!=null) {
                for (int i=0;i<json.optJSONArray("img_urls").length();i++) {
                    // Each img_urls entry must be an object. For any other entry, optJSONObject
                    // returns null and the optString call throws out of the constructor, because
                    // nothing here catches it.
                    img_urls.add(json.optJSONArray("img_urls").optJSONObject(i).optString("img_url"));
                }
            }
            info_id = json.optString("info_id");
            info_title = json.optString("info_title");
            create_time = json.optString("create_time");
            // create_time_video is read from the same create_time key, so both fields start equal.
            create_time_video = json.optString("create_time");
            info_img = json.optString("info_img");
            shares = json.optLong("shares");
            info_visitors = json.optLong("info_visitors");
            comments_total = json.optLong("comments_total");
            info_editor = json.optString("info_editor");
            url = json.optString("url");
            video_url = json.optString("video_url");
            fabulous = json.optLong("fabulous");
            author_icon=json.optString("author_icon");
            if (json.has("type") && !TextUtils.isEmpty(json.optString("type"))) {
                this.type = json.optString("type");
            }
        }
    }
}
