/*
 * Plain data holder sent on the default EventBus for a user search. It has six fields, each with a
 * getter and setter. The search activity in this package fills only keyword before posting it, so
 * the other fields keep their defaults of 0 or null.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

/**
 * 搜索关注自定义EventBus
 */
public class EventBusAllUserBean {
    private String id;
    private int is_play;
    private int is_stars;
    private int is_good;
    private String is_comment;
    /**
     * Search text. The activity takes it from the edit box, or from the box's hint when the box is
     * blank.
     */
    private String keyword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_play() {
        return is_play;
    }

    public void setIs_play(int is_play) {
        this.is_play = is_play;
    }

    public int getIs_stars() {
        return is_stars;
    }

    public void setIs_stars(int is_stars) {
        this.is_stars = is_stars;
    }

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
