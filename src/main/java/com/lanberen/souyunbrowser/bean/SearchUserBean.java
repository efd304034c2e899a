/*
 * Users matching a search, as Gson builds them. Unlike the other list beans, every field has a
 * setter, so rows can be changed in place. fans stays a string, while is_stars is an int flag that
 * reads 0 when absent.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of smallSearchUser.
 */
public class SearchUserBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String nickname;
        private String tou_img;
        private String fans;
        /**
         * Its setter lets a caller flip this flag on a row and rebind it without running the
         * search again.
         */
        private int is_stars;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTou_img() {
            return tou_img;
        }

        public void setTou_img(String tou_img) {
            this.tou_img = tou_img;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public int getIs_stars() {
            return is_stars;
        }

        public void setIs_stars(int is_stars) {
            this.is_stars = is_stars;
        }
    }
}
