package unnamed;

/**
 * A writer that takes the emoji panel's input (CommentEmojiFragment, which reports through
 * CommentCallback): an emoji's code, the delete key, and a picked source.
 */
public interface EmojiInputListener extends CommentCallback {

    void onEmojiInput(String code);

    void onDelete();

    void onSourceInput(String originSource);

    @Override
    default void onReply(String code) {
        onEmojiInput(code);
    }

    @Override
    default void onDismiss2() {
        onDelete();
    }

    @Override
    default void onDelete(String source) {
        onSourceInput(source);
    }
}
