/*
 * Reads splash ad fields from the startAds object nested inside the given JSON. A null or empty
 * outer object, or a missing or empty startAds, leaves all three fields null rather than empty
 * strings.
 */
package com.lanberen.souyunbrowser.bean;

import org.json.JSONObject;

public class SplashAdBean {

    public String ads_url;
    public String vertical_img;
    public String vertical_img_md5;

    public SplashAdBean(JSONObject json) {
        if (json!=null && json.length()>0) {
            try {
                JSONObject ads_=json.optJSONObject("startAds");
                if (ads_!=null && ads_.length()>0) {
                    this.ads_url=ads_.optString("ads_url");
                    this.vertical_img=ads_.optString("vertical_img");
                    this.vertical_img_md5=ads_.optString("vertical_img_md5");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
