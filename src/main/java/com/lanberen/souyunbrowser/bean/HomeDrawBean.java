/*
 * Holds a response envelope: an int ret, a message and a list of DataBean items. Each item carries
 * text fields, counters and media links, plus two nested lists of ImgUrlsBean entries and ListBean
 * sub-items. None of these classes parses anything. Every field is read and written through plain
 * getters and setters, which store and return the given references without copying, so a list
 * passed to setData or setImg_urls stays shared with the caller. The nested classes are static, so
 * they can be created without an outer HomeDrawBean.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

public class HomeDrawBean {

    /**
     * Defaults to 0 until setRet is called, and nothing here checks it against any expected value.
     */
    private int ret;
    private String msg;
    /**
     * Null until setData is called, so getData can return null and callers must check before
     * iterating.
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
     * Returns the stored list itself, so adding or removing items through the result changes this
     * bean's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One item of data. The class has only the implicit no-argument constructor, so it is built
     * empty and filled through its setters.
     */
    public static class DataBean {

        private String info_id;
        private String info_title;
        private String create_time;
        private String info_img;
        /**
         * Nothing here ties img_totals to the size of img_urls. Each is set on its own, so the two
         * can disagree.
         */
        private int img_totals;
        private String info_editor;
        private String info_visitors;
        /**
         * An int here, while TikTokHomeBean.DataBean stores type as a String, so the two cannot be
         * compared directly.
         */
        private int type;
        /**
         * like, fabulous, info_visitors, comment and reward_gold are Strings, so numeric use needs
         * parsing. For example, Integer.parseInt("12") gives 12, and non-numeric text throws
         * NumberFormatException.
         */
        private String like;
        private String fabulous;

        private String url;
        private String uid;
        private String video_url;
        private String comment;
        private String reward_gold;
        private String info_img_kuan;
        private String info_img_shu;
        private String info_editor_headimg;
        /**
         * is_good and is_stars are ints that stay 0 until set.
         */
        private int is_good;
        private int is_stars;
        /**
         * Both lists start null, not empty, and getImg_urls and getList return null until their
         * setters are called.
         */
        private List<ImgUrlsBean> img_urls;
        private List<ListBean> list;

        /**
         * Builds text from every scalar field but leaves out img_urls and list, so logging an item
         * never shows its images or sub-items.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "info_id='" + info_id + '\'' +
                    ", info_title='" + info_title + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", info_img='" + info_img + '\'' +
                    ", img_totals=" + img_totals +
                    ", info_editor='" + info_editor + '\'' +
                    ", info_visitors='" + info_visitors + '\'' +
                    ", type=" + type +
                    ", like='" + like + '\'' +
                    ", fabulous='" + fabulous + '\'' +
                    ", url='" + url + '\'' +
                    ", uid='" + uid + '\'' +
                    ", video_url='" + video_url + '\'' +
                    ", comment='" + comment + '\'' +
                    ", reward_gold='" + reward_gold + '\'' +
                    ", info_img_kuan='" + info_img_kuan + '\'' +
                    ", info_img_shu='" + info_img_shu + '\'' +
                    ", info_editor_headimg='" + info_editor_headimg + '\'' +
                    ", is_good=" + is_good +
                    ", is_stars=" + is_stars +
                    '}';
        }

        /**
         * Returns info_id as set; like every getter here, it does no conversion and no null check.
         */
        public String getInfo_id() {
            return info_id;
        }

        public void setInfo_id(String info_id) {
            this.info_id = info_id;
        }

        public String getInfo_title() {
            return info_title;
        }

        public void setInfo_title(String info_title) {
            this.info_title = info_title;
        }

        /**
         * create_time is kept as raw text, and no date parsing happens in this class.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getInfo_img() {
            return info_img;
        }

        public void setInfo_img(String info_img) {
            this.info_img = info_img;
        }

        public int getImg_totals() {
            return img_totals;
        }

        public void setImg_totals(int img_totals) {
            this.img_totals = img_totals;
        }

        public String getInfo_editor() {
            return info_editor;
        }

        public void setInfo_editor(String info_editor) {
            this.info_editor = info_editor;
        }

        public String getInfo_visitors() {
            return info_visitors;
        }

        public void setInfo_visitors(String info_visitors) {
            this.info_visitors = info_visitors;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public String getFabulous() {
            return fabulous;
        }

        public void setFabulous(String fabulous) {
            this.fabulous = fabulous;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * video_url and url are separate fields, and nothing here chooses one over the other.
         */
        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getReward_gold() {
            return reward_gold;
        }

        public void setReward_gold(String reward_gold) {
            this.reward_gold = reward_gold;
        }

        public String getInfo_img_kuan() {
            return info_img_kuan;
        }

        public void setInfo_img_kuan(String info_img_kuan) {
            this.info_img_kuan = info_img_kuan;
        }

        public String getInfo_img_shu() {
            return info_img_shu;
        }

        public void setInfo_img_shu(String info_img_shu) {
            this.info_img_shu = info_img_shu;
        }

        public String getInfo_editor_headimg() {
            return info_editor_headimg;
        }

        public void setInfo_editor_headimg(String info_editor_headimg) {
            this.info_editor_headimg = info_editor_headimg;
        }

        /**
         * Returns the int flag as set, which is 0 by default.
         */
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

        /**
         * Returns the shared list reference, or null if setImg_urls was never called.
         */
        public List<ImgUrlsBean> getImg_urls() {
            return img_urls;
        }

        /**
         * Stores the caller's list as is, so later changes to that list are seen through
         * getImg_urls.
         */
        public void setImg_urls(List<ImgUrlsBean> img_urls) {
            this.img_urls = img_urls;
        }

        /**
         * Returns the sub-item list, or null when setList was never called.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the given reference, so the caller and this item share one list.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A sub-item inside DataBean.list. It has the same fields as DataBean except img_totals,
         * fabulous, url and the two lists.
         */
        public static class ListBean {

            private String uid;
            private String info_title;
            private String create_time;
            private String info_img;
            private String video_url;
            private String info_visitors;
            private String like;
            private String comment;
            private String reward_gold;
            private String info_id;
            private int type;
            private String info_img_kuan;
            private String info_img_shu;
            private String info_editor;
            private String info_editor_headimg;
            private int is_good;
            private int is_stars;

            /**
             * This is the only constructor, so new ListBean() does not compile. Every instance
             * needs all 17 values: type, is_good and is_stars as ints, and the rest as Strings.
             */
            public ListBean(String uid, String info_title, String create_time, String info_img, String video_url, String info_visitors, String like, String comment, String reward_gold, String info_id, int type, String info_img_kuan, String info_img_shu, String info_editor, String info_editor_headimg, int is_good, int is_stars) {
                // The argument order differs from DataBean's field order; for example, info_id is
                // the tenth argument. Swapping two String arguments still compiles but puts the
                // values in the wrong fields.
                this.uid = uid;
                this.info_title = info_title;
                this.create_time = create_time;
                this.info_img = info_img;
                this.video_url = video_url;
                this.info_visitors = info_visitors;
                this.like = like;
                this.comment = comment;
                this.reward_gold = reward_gold;
                this.info_id = info_id;
                this.type = type;
                this.info_img_kuan = info_img_kuan;
                this.info_img_shu = info_img_shu;
                this.info_editor = info_editor;
                this.info_editor_headimg = info_editor_headimg;
                this.is_good = is_good;
                this.is_stars = is_stars;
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

            /**
             * ListBean keeps create_time as raw text as well.
             */
            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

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

            public String getInfo_visitors() {
                return info_visitors;
            }

            public void setInfo_visitors(String info_visitors) {
                this.info_visitors = info_visitors;
            }

            public String getLike() {
                return like;
            }

            public void setLike(String like) {
                this.like = like;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getReward_gold() {
                return reward_gold;
            }

            public void setReward_gold(String reward_gold) {
                this.reward_gold = reward_gold;
            }

            public String getInfo_id() {
                return info_id;
            }

            public void setInfo_id(String info_id) {
                this.info_id = info_id;
            }

            /**
             * The same int type as DataBean.getType, so values from both levels can be compared
             * with ==.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getInfo_img_kuan() {
                return info_img_kuan;
            }

            public void setInfo_img_kuan(String info_img_kuan) {
                this.info_img_kuan = info_img_kuan;
            }

            public String getInfo_img_shu() {
                return info_img_shu;
            }

            public void setInfo_img_shu(String info_img_shu) {
                this.info_img_shu = info_img_shu;
            }

            public String getInfo_editor() {
                return info_editor;
            }

            public void setInfo_editor(String info_editor) {
                this.info_editor = info_editor;
            }

            public String getInfo_editor_headimg() {
                return info_editor_headimg;
            }

            public void setInfo_editor_headimg(String info_editor_headimg) {
                this.info_editor_headimg = info_editor_headimg;
            }

            /**
             * The constructor always sets this field, so it reads 0 only when 0 was passed in or
             * given to setIs_good.
             */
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
        }

        /**
         * Wraps a single img_url string. A DataBean's images are a list of these rather than bare
         * strings, so the first URL is getImg_urls().get(0).getImg_url(), which throws when the
         * list is null or empty.
         */
        public static class ImgUrlsBean {

            private String img_url;

            public String getImg_url() {
                return img_url;
            }

            /**
             * Stores the URL unchanged, with no format check.
             */
            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }
    }

}
