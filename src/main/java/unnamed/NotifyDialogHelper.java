/*
 * Both factories create a fresh helper around the given context on every call, getInstance being
 * the activity-typed form. show passes its three resource ids to ToastUtil for that context.
 */
package unnamed;

/** A page's notices (icon, title, text): each is shown as a toast (ToastUtil). */
public class NotifyDialogHelper {
    private android.content.Context context;

    public static unnamed.NotifyDialogHelper create(android.content.Context context) {
        NotifyDialogHelper helper = new NotifyDialogHelper();
        helper.context = context;
        return helper;
    }

    public static unnamed.NotifyDialogHelper getInstance(android.app.Activity activity) {
        NotifyDialogHelper helper = new NotifyDialogHelper();
        helper.context = activity;
        return helper;
    }

    public void show(int icon, int title, int text) {
        ToastUtil.getInstance(context).show(icon, title, text);
    }
}
