package unnamed;

/** Told when a reply typed on the user's comment page has been sent, with its text. */
public interface ReplyListener {
    void onReplySent(String content);
}
