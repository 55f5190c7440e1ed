package unnamed;

/**
 * One row of a comment list (a comment, a reply, a "more replies" row, a header or a divider), as
 * CommentRecyclerAdapter holds it and CommentListResult collects it.
 */
public interface CommentItem extends ItemModel {
}
