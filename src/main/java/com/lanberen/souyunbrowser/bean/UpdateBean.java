/*
 * Carries update data read from JSON, plus currentPos, speed and pkgName, which the constructor
 * never sets.
 */
package com.lanberen.souyunbrowser.bean;

import org.json.JSONObject;

/**
 * 更新参数
 */
public class UpdateBean {

    // 版本号
    public long version;

    // md5
    public String md5;

    // 下载地址
    public String downloadurl;

    // 版本说明
    public String version_characteristics;

    // 安装包大小
    public long apk_size;

    // 以下字段为非服务端结构
    public long currentPos;
    public long speed;

    public String pkgName;

    public UpdateBean(JSONObject json) {
        // A null or empty object leaves version and apk_size at 0 and the strings null. The
        // no-argument constructor gives the same state.
        if (json!=null && json.length()!=0) {
            try {
                this.version=json.optLong("version");
                this.md5=json.optString("md5");
                this.downloadurl=json.optString("downloadurl");
                this.version_characteristics=json.optString("version_characteristics");
                this.apk_size=json.optLong("apk_size");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public UpdateBean() {

    }
}
