package com.lanberen.souyunbrowser.bean;

/**
 * Gson form of the data of videoComment for one comment's replies: the same shape as the article
 * comment replies of {@link CommentMoreBean}.
 */
public class CommentTwoBean extends CommentMoreBean {
}
