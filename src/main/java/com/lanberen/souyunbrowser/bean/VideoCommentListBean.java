package com.lanberen.souyunbrowser.bean;

/**
 * Gson form of the data of videoCommentList and videoComment (top comments of a video): the same
 * shape as the article comments of {@link DrawCommentBean}.
 */
public class VideoCommentListBean extends DrawCommentBean {
}
