package unnamed;

public class DialogBuilder {

    // ---- generated members
    public static Object create(android.app.Activity arg0) {
        return null;
    }

    public static Object from(android.content.Context arg0) {
        return null;
    }

    public static Object newBuilder(android.content.Context arg0) {
        return null;
    }

    public static Object with(Object arg0) {
        return null;
    }

    public static class Builder {
    }
}
