/*
 * Describes one page of long-video items for Gson. Counts such as comments, good and collects are
 * text, while is_good, is_collect and is_stars are int flags. Only good, collects and the three
 * flags have setters, so a screen can update the like and collect state of a parsed item without a
 * new request.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of videoList and userVideo (long videos).
 */
public class VideoListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String uid;
        private String info_title;
        private String info_editor;
        private String info_visitors;
        private String info_img;
        private String info_editor_avatar;
        private String video_url;
        private String comments;
        private String create_time;
        /**
         * Text count paired with the is_good flag; setGood replaces the text, so any arithmetic on
         * it is up to the caller.
         */
        private String good;
        private String collects;
        /**
         * Int flags set by Gson; the setters below let callers flip them after parsing.
         */
        private int is_good;
        private int is_collect;
        private int is_stars;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getInfo_title() {
            return info_title;
        }

        public String getInfo_editor() {
            return info_editor;
        }

        public String getInfo_visitors() {
            return info_visitors;
        }

        public String getInfo_img() {
            return info_img;
        }

        public String getInfo_editor_avatar() {
            return info_editor_avatar;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getComments() {
            return comments;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public String getCollects() {
            return collects;
        }

        public void setCollects(String collects) {
            this.collects = collects;
        }

        public int getIs_good() {
            return is_good;
        }

        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getIs_stars() {
            return is_stars;
        }

        public void setIs_stars(int is_stars) {
            this.is_stars = is_stars;
        }
    }
}
