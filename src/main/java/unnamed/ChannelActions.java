package unnamed;

public class ChannelActions {

    // ---- generated members
    public static class ActionCallback {
    }

    public static class LoadType {
    }
}
