/*
 * Describes one page of short-video items as Gson fills it from the JSON answer. Each DataBean
 * keeps counts and texts as strings and the like and star flags as ints. Setters exist only for
 * like, comment, is_good and is_stars, so a screen can change these on a parsed item in place and
 * the rest stays as the server sent it.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the {ret, msg, data} answer of the short video lists (smallVideoList, videoFollow, drawVideoList, editorVideo, userLikes, userWatch).
 */
public class VideoClassifyBean {

    /**
     * Status number from the answer; nothing in this class reads or checks it.
     */
    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String info_title;
        private String info_img;
        private String video_url;
        private String type;
        private String uid;
        private String info_editor;
        private String info_visitors;
        private String create_time;
        /**
         * Kept as text, so a caller that changes the count must parse it, adjust it and write it
         * back with setLike.
         */
        private String like;
        private String comment;
        private String reward_gold;
        /**
         * Plain int flags; setIs_good and setIs_stars overwrite them on the parsed item, with no
         * link to the like text.
         */
        private int is_good;
        private int is_stars;
        private String info_editor_headimg;

        public String getId() {
            return id;
        }

        public String getInfo_title() {
            return info_title;
        }

        public String getInfo_img() {
            return info_img;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getInfo_editor() {
            return info_editor;
        }

        public String getInfo_visitors() {
            return info_visitors;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getReward_gold() {
            return reward_gold;
        }

        public int getIs_good() {
            return is_good;
        }

        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }

        public int getIs_stars() {
            return is_stars;
        }

        public void setIs_stars(int is_stars) {
            this.is_stars = is_stars;
        }

        public String getInfo_editor_headimg() {
            return info_editor_headimg;
        }

        /**
         * Gson uses a no-argument constructor when one exists, so adding the full constructor
         * below needs this one kept for parsing.
         */
        public DataBean() {
        }

        /**
         * Builds an item without JSON. Parameters follow the field order, and all but is_good and
         * is_stars are String, so two swapped string arguments still compile and silently fill the
         * wrong fields.
         */
        public DataBean(String id, String info_title, String info_img, String video_url, String type, String uid,
                        String info_editor, String info_visitors, String create_time, String like, String comment,
                        String reward_gold, int is_good, int is_stars, String info_editor_headimg) {
            this.id = id;
            this.info_title = info_title;
            this.info_img = info_img;
            this.video_url = video_url;
            this.type = type;
            this.uid = uid;
            this.info_editor = info_editor;
            this.info_visitors = info_visitors;
            this.create_time = create_time;
            this.like = like;
            this.comment = comment;
            this.reward_gold = reward_gold;
            this.is_good = is_good;
            this.is_stars = is_stars;
            this.info_editor_headimg = info_editor_headimg;
        }
    }
}
