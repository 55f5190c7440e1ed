package unnamed;

/** The helper the local channel makes with each of its views; it keeps nothing yet. */
public class ChannelViewHelper {
}
