package com.lanberen.souyunbrowser.bean;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Saved through LitePal: one watched video and the second it was left at. toString is the upload
 * form, a JSON object, so a list of them prints as a JSON array.
 */
public class HistoryVideoBean extends DataSupport {

    private String videoId;
    private String videoTime;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    @Override
    public String toString() {
        return "{\"info_id\":" + JSONObject.quote(videoId) + ",\"time\":" + JSONObject.quote(videoTime) + "}";
    }
}
