package com.lanberen.souyunbrowser.bean;

/**
 * Gson form of the data of getVideoShare.
 */
public class ShareBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
