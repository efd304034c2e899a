/*
 * An author's favourites as Gson builds them. collect and collectid have setters, so a caller can
 * update a bean in place and rebind it.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of getUserCollect (an author's favourites).
 */
public class GetUserCollectBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String title;
        /**
         * UserCollectAdapter reads this to pick its icon: 0 shows the plain one, and any other
         * value shows the added one.
         */
        private int collect;
        private String collectid;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public String getCollectid() {
            return collectid;
        }

        public void setCollectid(String collectid) {
            this.collectid = collectid;
        }
    }
}
