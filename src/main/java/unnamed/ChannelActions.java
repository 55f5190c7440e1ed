package unnamed;

public class ChannelActions {

    public static class ActionCallback {
    }

    /** Marks an int that is a list load type. */
    public @interface LoadType {
    }

    /** Marks an int that is a list request type (the flag its load task is built with). */
    public @interface RequestType {
    }
}
