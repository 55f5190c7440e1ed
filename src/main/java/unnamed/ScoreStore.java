package unnamed;

public class ScoreStore {

    // ---- generated members
    public static void clearAll(android.app.Activity arg0) {
        
    }

    public static void put(android.app.Activity arg0, String arg1, boolean arg2) {
        
    }

    public static void remove(android.content.Context arg0, String arg1) {
        
    }

    public static void save(android.app.Application arg0, String arg1, boolean arg2) {
        
    }
}
