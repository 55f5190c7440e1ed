package unnamed;

/** A page's notices (icon, title, text): each is shown as a toast (ToastUtil). */
public class NotifyDialogHelper {
    private android.content.Context context;

    public static unnamed.NotifyDialogHelper a(android.app.Activity activity) {
        return getInstance(activity);
    }

    public void a(int icon, int title, int text) {
        show(icon, title, text);
    }

    public static unnamed.NotifyDialogHelper create(android.content.Context context) {
        NotifyDialogHelper helper = new NotifyDialogHelper();
        helper.context = context;
        return helper;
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
