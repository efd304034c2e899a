/*
 * One article as Gson builds it from the drawDetails data. It holds the body and metadata, the
 * viewer's is_ flags, an optional details_ad block and a list of recommended items. The comments
 * and good counters are strings while the is_ flags are ints, so a missing flag reads 0 but a
 * missing count reads null. Setters exist only for comments, good, is_good, is_collect and a
 * recommended item's url, the values a screen can change in place.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of drawDetails (one article).
 */
public class HomeDrawDetailsBean {

    /**
     * Null when the answer carries no data object, so check it before calling getData().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String info_id;
        private String info_title;
        private String info_body;
        private String info_img;
        private String info_editor;
        private String info_editor_avatar;
        private String uid;
        private String create_time;
        /**
         * A string count: to change it, parse it, add, and store it back with setComments; for
         * example, "12" becomes "13".
         */
        private String comments;
        private String good;
        /**
         * These int flags read 0 when their key is absent.
         */
        private int is_good;
        private int is_stars;
        private int is_collect;
        private String share_url;
        /**
         * Null when the JSON has no details_ad object.
         */
        private DetailsAdBean details_ad;
        /**
         * Null, not empty, when the JSON has no recommended array.
         */
        private List<RecommendedBean> recommended;

        public String getInfo_id() {
            return info_id;
        }

        public String getInfo_title() {
            return info_title;
        }

        public String getInfo_body() {
            return info_body;
        }

        public String getInfo_img() {
            return info_img;
        }

        public String getInfo_editor() {
            return info_editor;
        }

        public String getInfo_editor_avatar() {
            return info_editor_avatar;
        }

        public String getUid() {
            return uid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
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

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getShare_url() {
            return share_url;
        }

        public DetailsAdBean getDetails_ad() {
            return details_ad;
        }

        public List<RecommendedBean> getRecommended() {
            return recommended;
        }

        /**
         * Nested object for the details_ad key; type keeps the server's int as sent.
         */
        public static class DetailsAdBean {
            private int type;
            private String info_title;
            private String info_img;
            private String info_editor;
            private String url;

            public int getType() {
                return type;
            }

            public String getInfo_title() {
                return info_title;
            }

            public String getInfo_img() {
                return info_img;
            }

            public String getInfo_editor() {
                return info_editor;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * One recommended entry. Its url has a setter so a caller can rewrite it in place before
         * use.
         */
        public static class RecommendedBean {
            private String info_id;
            private String info_title;
            private String info_img;
            private String info_editor;
            private String info_visitors;
            private String url;

            public String getInfo_id() {
                return info_id;
            }

            public String getInfo_title() {
                return info_title;
            }

            public String getInfo_img() {
                return info_img;
            }

            public String getInfo_editor() {
                return info_editor;
            }

            public String getInfo_visitors() {
                return info_visitors;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
