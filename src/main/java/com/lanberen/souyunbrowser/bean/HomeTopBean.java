/*
 * Turns one JSON object into the home screen's top data: search and share URLs, hot-search words,
 * banner tags, a first ad, weather, news categories and tools. Each section is read only when its
 * key holds the expected JSON type, so absent sections leave the lists empty and topAdBean and
 * weather null. One try wraps all steps, so an exception stops parsing at that point and keeps
 * what was already filled. A null json fails at the first call and leaves every field at its
 * default.
 */
package com.lanberen.souyunbrowser.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeTopBean {

    public String share_url;

    public String search_url;

    // banner
    public List<TagBean> tags=new ArrayList<>();

    // 天气
    public Weather weather;

    public TopAdBean topAdBean;

    // 新闻栏目列表
    public List<HomeTitleBean> homeTitles=new ArrayList<>();

    // 热搜
    public List<String> browser_hot_search=new ArrayList<>();

    public List<ToolBean> toolBeans=new ArrayList<>();

    public HomeTopBean(JSONObject json) {
        try {
            this.search_url=json.optString("search_url");
            Log.i("hometopbean","ss233:"+search_url);
            this.share_url=json.optString("share_url");
            //热搜
            if (json.optJSONObject("browser_hot_search")!=null) {
                JSONObject hot_search=json.optJSONObject("browser_hot_search");
                // Reads keys "0" to "n-1" for an object with n entries. For example,
                // {"0":"a","2":"b"} gives ["a", ""], because key "1" is missing and optString
                // returns an empty string.
                for (int i=0;i<hot_search.length();i++) {
                    browser_hot_search.add(hot_search.optString(String.valueOf(i)));
                }
            }
            // banner
            if (json.optJSONArray("banner")!=null) {
                for (int i=0;i<json.optJSONArray("banner").length();i++) {
                    // A non-object banner entry passes null to TagBean, whose own try keeps its
                    // defaults of empty strings and type 1.
                    tags.add(new TagBean(json.optJSONArray("banner").optJSONObject(i)));
                }
            }
            // 首图
            if (json.optJSONObject("first_ads")!=null) {
                this.topAdBean=new TopAdBean(json.optJSONObject("first_ads"));
            }
            // 天气
            if (json.optJSONObject("weather")!=null) {
                this.weather=new Weather(json.optJSONObject("weather"));
            }
            // 新闻栏目列表
            if (json.optJSONArray("list_cate")!=null) {
                for (int i=0;i<json.optJSONArray("list_cate").length();i++) {
                    homeTitles.add(new HomeTitleBean(json.optJSONArray("list_cate").optJSONObject(i)));
                }
            }
            if (json.optJSONArray("tool_list")!=null) {
                for (int i=0;i<json.optJSONArray("tool_list").length();i++) {
                    toolBeans.add(new ToolBean(json.optJSONArray("tool_list").optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it needs an enclosing HomeTopBean. Its constructor has no null check, and
     * the guarded call above meets that need.
     */
    public class Weather {
        public String city;
        public String temp;
        public String weather;
        public String icon;

        public Weather(JSONObject json) {
            this.city=json.optString("city");
            this.temp=json.optString("temp");
            this.weather=json.optString("weather");
            this.icon=json.optString("icon");
        }
    }

    public class TopAdBean {
        public String img;
        public String ads_url;
        public String ads_type;
        public String title;

        public TopAdBean(JSONObject json) {
            this.img=json.optString("img");
            this.ads_url=json.optString("ads_url");
            this.ads_type=json.optString("ads_type");
            this.title=json.optString("title");
        }
    }
}
