package com.lanberen.souyunbrowser.bean;


/**
 * Gson form of the data of addCollect.
 */
public class UserAddBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String collectid;

        public String getCollectid() {
            return collectid;
        }
    }
}
