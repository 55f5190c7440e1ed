package unnamed;

public interface ChannelUrlBuilder {

    // ---- generated members
    public static void deleteComment(String arg0, Object arg1) {
        
    }
}
