package com.lanberen.souyunbrowser.activity.tiktok;

/**
 * Sticky event that tells the comment sheet which video it is for: the video id, its comment
 * count and the author's avatar.
 */
public class CommentBean {

    private final String id;
    private final String commentCount;
    private final String editorImage;

    public CommentBean(String id, String commentCount, String editorImage) {
        this.id = id;
        this.commentCount = commentCount;
        this.editorImage = editorImage;
    }

    public String getId() {
        return id;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getEditorImage() {
        return editorImage;
    }
}
