package unnamed;

/** A page's notices (icon, title, text): each is shown as a toast (ToastUtil). */
public class NotifyDialogHelper {
    private android.content.Context context;

    // ---- generated members
    public static Object a(android.app.Activity arg0) {
        return null;
    }

    public void a(int arg0, int arg1, int arg2) {
        
    }

    public static unnamed.NotifyDialogHelper create(android.content.Context arg0) {
        return null;
    }

    public static unnamed.NotifyDialogHelper getInstance(android.app.Activity arg0) {
        NotifyDialogHelper helper = new NotifyDialogHelper();
        helper.context = arg0;
        return helper;
    }

    public void show(int arg0, int arg1, int arg2) {
        ToastUtil.getInstance(context).show(arg0, arg1, arg2);
    }
}
