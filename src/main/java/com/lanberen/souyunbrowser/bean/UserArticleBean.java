/*
 * Describes the JSON list of an author's articles so Gson can fill it; each entry carries an id,
 * title, creation time, an int type and a list of image entries.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of an author's article list.
 */
public class UserArticleBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String info_id;
        private String info_title;
        private String create_time;
        private int type;
        /**
         * Gson leaves this list null when the JSON has no img_urls key, so callers must check it
         * before iterating.
         */
        private List<ImgUrlsBean> img_urls;

        public String getInfo_id() {
            return info_id;
        }

        public String getInfo_title() {
            return info_title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getType() {
            return type;
        }

        public List<ImgUrlsBean> getImg_urls() {
            return img_urls;
        }

        public static class ImgUrlsBean {
            private String img_url;

            public String getImg_url() {
                return img_url;
            }
        }
    }
}
