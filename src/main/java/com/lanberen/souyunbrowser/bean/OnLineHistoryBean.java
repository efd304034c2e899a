package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of historyList (the signed-in user's history).
 */
public class OnLineHistoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String url;
        private String type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
