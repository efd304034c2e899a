/*
 * Holds one video's state as plain fields with getters and setters: its info id, whether it was
 * played, starred or liked (stored as ints), its comment count as a string, and a search keyword.
 * It has no logic of its own. Any meaning given to the int flag values and the count text is set
 * by the code that fills and reads it.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

public class EventBusBean {

    //info_id
    private String id;
    //是否浏览
    private int is_play;
    //是否收藏
    private int is_stars;
    //是否点赞
    private int is_good;
    //评论数量
    private String is_comment;
    //搜索的关键词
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
