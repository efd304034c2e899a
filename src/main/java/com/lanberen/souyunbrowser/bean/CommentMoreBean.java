/*
 * Holds the reply list that Gson fills from the server answer. No field has a setter, so values
 * come only from parsing, and a missing key stays null. DrawCommentBean.ReplyListBean and
 * CommentTwoBean reuse this shape.
 */
package com.lanberen.souyunbrowser.bean;

import java.util.List;

/**
 * Gson form of the data of detailsComment with a comment_id (the replies of one comment).
 */
public class CommentMoreBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One reply. Gson matches the field names to the JSON keys, which is why they keep their
     * underscores.
     */
    public static class DataBean {
        private String id;
        private String uid;
        private String tou_img;
        private String nickname;
        private String reply_nickname;
        private String comment;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getTou_img() {
            return tou_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public String getComment() {
            return comment;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
