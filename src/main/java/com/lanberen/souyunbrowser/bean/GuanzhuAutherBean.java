/*
 * The followed users as Gson builds them; there are no setters, so each value comes from parsing.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of subscribeList (the users the signed-in user follows).
 */
public class GuanzhuAutherBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String nickname;
        private String tou_img;
        /**
         * This count is a string, while EditorBean.fans is an int, so parse it before doing
         * arithmetic.
         */
        private String fans;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTou_img() {
            return tou_img;
        }

        public String getFans() {
            return fans;
        }
    }
}
