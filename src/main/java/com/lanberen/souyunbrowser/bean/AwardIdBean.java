/*
 * Holds an id string and a long time value. Extending DataSupport makes it a LitePal model, and
 * Serializable lets instances be serialized.
 */
package com.lanberen.souyunbrowser.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class AwardIdBean extends DataSupport implements Serializable {

    private String info_id;
    private long time;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
