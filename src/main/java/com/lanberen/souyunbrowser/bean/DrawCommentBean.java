package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of detailsComment (top comments of an article).
 */
public class DrawCommentBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String uid;
        private String nickname;
        private String comment;
        private String tou_img;
        private String good;
        private String create_time;
        private List<ReplyListBean> reply_list;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getComment() {
            return comment;
        }

        public String getTou_img() {
            return tou_img;
        }

        public String getGood() {
            return good;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<ReplyListBean> getReply_list() {
            return reply_list;
        }

        /** A reply as the list shows it: the same shape as the replies of {@link CommentMoreBean}. */
        public static class ReplyListBean extends CommentMoreBean.DataBean {
        }
    }
}
