/*
 * Holds a response envelope of an int ret, a message and a list of DataBean items. These are
 * filled and read only through getters and setters, which store and return references without
 * copying. Its items carry id, comments_total and a String type, where HomeDrawBean's items use
 * info_id, comment and an int type, and they have no nested lists.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

public class TikTokHomeBean {

    /**
     * ret stays 0 until setRet is called.
     */
    private int ret;
    private String msg;
    /**
     * Null until setData is called, and getData returns that null rather than an empty list.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, so callers share it with this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One item of data. With no explicit constructor, it is created empty and filled through its
     * setters.
     */
    public static class DataBean {

        private String id;
        private String uid;
        private String info_title;
        private String info_editor;
        private String create_time;
        /**
         * like and comments_total are Strings, so counts need parsing; for example,
         * Integer.parseInt("15") gives 15.
         */
        private String like;
        /**
         * is_good and is_stars stay 0 until set.
         */
        private int is_good;
        private int is_stars;
        private String comments_total;
        private String info_img;
        private String video_url;
        private String info_editor_headimg;
        /**
         * A String, so compare it with equals rather than ==. For example, "2".equals(getType())
         * also copes with a null type.
         */
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getInfo_title() {
            return info_title;
        }

        public void setInfo_title(String info_title) {
            this.info_title = info_title;
        }

        public String getInfo_editor() {
            return info_editor;
        }

        public void setInfo_editor(String info_editor) {
            this.info_editor = info_editor;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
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

        public String getComments_total() {
            return comments_total;
        }

        public void setComments_total(String comments_total) {
            this.comments_total = comments_total;
        }

        /**
         * info_img and video_url are separate fields, and nothing here derives one from the other.
         */
        public String getInfo_img() {
            return info_img;
        }

        public void setInfo_img(String info_img) {
            this.info_img = info_img;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        /**
         * Returns the stored value as is, which is null until its setter is called.
         */
        public String getInfo_editor_headimg() {
            return info_editor_headimg;
        }

        public void setInfo_editor_headimg(String info_editor_headimg) {
            this.info_editor_headimg = info_editor_headimg;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
