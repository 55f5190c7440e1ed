package unnamed;

public class NotifyDialogHelper {

    // ---- generated members
    public static Object a(android.app.Activity arg0) {
        return null;
    }

    public void a(int arg0, int arg1, int arg2) {
        
    }

    public static unnamed.NotifyDialogHelper create(android.content.Context arg0) {
        return null;
    }

    public static void from(com.tortemex.news2.photo_text_live.PhotoTextNewActivity arg0) {
        
    }

    public static unnamed.NotifyDialogHelper getInstance(android.app.Activity arg0) {
        return null;
    }

    public void show(int arg0, int arg1, int arg2) {
        
    }
}
