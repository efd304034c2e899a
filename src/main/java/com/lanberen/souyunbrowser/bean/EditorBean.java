/*
 * Header data for an author page, filled by Gson from the JSON keys. The counters are ints, so a
 * missing key reads 0 rather than null. Only is_stars and fans have setters, so a caller can
 * change those two in place without a new request.
 */
package com.lanberen.souyunbrowser.bean;


/**
 * Gson form of the data of videoEditorHome (an author's page header).
 */
public class EditorBean {

    /**
     * Null when the answer has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String nickname;
        private String tou_img;
        private String head_bg;
        private String signature;
        private int is_stars;
        private int small_video;
        private int articles;
        private int videos;
        private int fans;
        private int good;
        private int stars;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTou_img() {
            return tou_img;
        }

        public String getHead_bg() {
            return head_bg;
        }

        public String getSignature() {
            return signature;
        }

        public int getIs_stars() {
            return is_stars;
        }

        public void setIs_stars(int is_stars) {
            this.is_stars = is_stars;
        }

        public int getSmall_video() {
            return small_video;
        }

        public int getArticles() {
            return articles;
        }

        public int getVideos() {
            return videos;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getGood() {
            return good;
        }

        public int getStars() {
            return stars;
        }
    }
}
