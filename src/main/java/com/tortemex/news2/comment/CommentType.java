package com.tortemex.news2.comment;

/**
 * Where the topic page scrolls when the comment list is opened: nowhere yet, to the comment
 * position, or back to the last position.
 */
public enum CommentType {
    COMMENT_INIT,
    COMMENT_MOVE_POSITION,
    COMMENT_MOVE_LAST_POSITION
}
