/*
 * Hosts a share panel and sends the chosen target to a share util picked by the constructor: a
 * ShareDispatcher for page shares, or ImageShareUtil or BitmapShareUtil for picture shares.
 * showShareDialog checks privacy consent, asks the subclass's createDialog for the panel, and maps
 * the integer code its listener reports to a share method. While the panel shows, a lifecycle
 * callback dismisses it when the host activity stops, and a local broadcast receiver dismisses it
 * on the fullscreen-video action; the dismiss listener releases both. Share failures become
 * Handler messages when a handler was given.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

    protected String defaultUrl;
    protected BaseShareUtil shareUtil = null;
    protected IWXAPI wxApi = null;
    protected SinaShareApi sinaShareApi = null;
    private ShareHandler handler = null;
    private Dialog shareDialog;

    private DialogLifecycleDismisser lifecycleCallbacks;
    private DismissReceiver dismissReceiver;

    /**
     * Global switches shared by every instance; panels such as CardShareDialog read them to decide
     * which targets get a badge.
     */
    public static boolean weixinEnabled = false, pengyouEnabled = false, qzoneEnabled = false,
            weiboEnabled = false, qqEnabled = false, smsEnabled = false, emailEnabled = false;
    /**
     * Badge icon values per target, each with a Selected variant that CardShareDialog uses in
     * night mode.
     */
    public static String weixinIcon, weixinIconSelected, pengyouIcon,
            pengyouIconSelected, qzoneIcon, qzoneIconSelected,
            weiboIcon, weiboIconSelected, qqIcon, qqIconSelected,
            emailIcon, emailIconSelected, smsIcon, smsIconSelected;

    public ShareDialog(Context context) {
        // Every content argument is null and fromFilmPush is false, so the util starts with no
        // title, link or pictures.
        shareUtil = new ShareDispatcher(context, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null);
    }

    public ShareDialog(Context context, ShareHandler handler, String title,
                       String url, String summary, ArrayList<String> imageUrl,
                       String desc, String aid, BaseShareUtil.ArticleType articleType,
                       StatisticUtil.TagId tags, Channel channel, String aireview,
                       String pu, NewShareInfoBean shareInfo, boolean fromFilmPush,
                       String natureType, WeiboShareInfo weiboShareInfo) {
        // Only this constructor keeps a handler; with the others sendMessage does nothing.
        this.handler = handler;
        shareUtil = new ShareDispatcher(context, title, url, summary, imageUrl, desc, aid, articleType, tags, channel, aireview, pu, shareInfo, fromFilmPush, natureType, weiboShareInfo);
    }

    /**
     * A page's share: its link, title, summary and pictures, the shared item's id and the page
     * type the share is counted under. The share util reports the outcome with its own listeners.
     */
    public ShareDialog(Context context, ShareCallback callback, String url, String title, String summary,
                       ArrayList<String> imageUrl, String id, StatisticUtil.StatisticPageType pageType,
                       BaseShareUtil.ArticleType articleType) {
        // A null page type passes null instead of calling toString on it.
        shareUtil = new ShareDispatcher(context, url, title, summary, imageUrl, id,
                pageType == null ? null : pageType.toString(), articleType, null, null, null, null, null, false, null, null);
    }

    public void show(Context context) {
        showShareDialog(context);
    }

    public ShareDialog(Context context, Bitmap thumbnail, ShareInfo3 shareInfo) {
        shareUtil = new ImageShareUtil(context, thumbnail, shareInfo);
    }

    public ShareDialog(Context context, Bitmap thumbnail, String title,
                       String url) {
        shareUtil = new BitmapShareUtil(context, thumbnail, title, url, null);
    }

    public class ShareAppAdapter extends BaseListAdapter<ResolveInfo> {

        public ShareAppAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId(int position) {
            return R.layout.share_app_item;
        }

        @Override
        protected void bindView(int position, View convertView) {
            // The holder cached in the view's tag spares repeated findViewById calls when a
            // recycled row is bound again; only a fresh row builds one.
            ShareViewHolder holder = (ShareViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ShareViewHolder();
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.share_app_icon);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.share_app_name);
                convertView.setTag(holder);
            }

            ResolveInfo info = getItems().get(position);
            PackageManager pm = context.getPackageManager();
            holder.iconView.setImageDrawable(info.loadIcon(pm));
            holder.titleView.setText(info.loadLabel(pm));
        }
    }

    /**
     * Runs from the dismiss listener whatever closed the panel, and undoes the registrations made
     * in showShareDialog so the application stops calling into this dialog.
     */
    private void onShareDialogDismiss(Context context, DialogInterface dialog) {
        AppLogger.verbose("ShareAlert", "onDismiss");
        if (lifecycleCallbacks != null) {
            IfengNewsApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        if (dismissReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(dismissReceiver);
        }
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public void setSkipPrompt(boolean skipPrompt) {
        this.shareUtil.authorized = skipPrompt;
    }

    public void showShareDialog(Context context) {
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {//不同意就不显示分享菜单，启动同意弹窗
            DialogUtil.showDialogSafely(PrivacyDialogUtil.createSecondPrivacyDialog(context));
            return;
        }
        // Codes map to targets: 0 share, 1 and 2 shareWithMode with true and false, 3 to 5 the
        // single-target helpers, 6 the system app list, 7 copy link, 8 shareWithFallback, 9
        // shareToQq; any other code is ignored.
        shareDialog = createDialog(context, null, new OnShareSelectedListener() {
            @Override
            public void onShareSelected(int shareWay) {
                switch (shareWay) {
                    case 0:
                        share();
                        break;
                    case 1:
                        shareWithMode(true);
                        break;
                    case 2:
                        shareWithMode(false);
                        break;
                    case 3:
                        shareToWeibo();
                        break;
                    case 4:
                        shareToQzone();
                        break;
                    case 5:
                        shareToWechatCircle();
                        break;
                    case 6:
                        showMoreDialog(context);
                        break;
                    case 7:
                        copyLink(context);
                        break;
                    case 8:
                        shareWithFallback();
                        break;
                    case 9:
                        shareToQq();
                        break;
                    default:
                        break;
                }
            }
        });

        // A null context stops here, after the panel was built but before it is shown or anything
        // is registered.
        if (null == context) {
            return;
        }
        try {
            //上下文为activity，若activity正在finish()时，不再显示分享弹窗
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            shareDialog.show();
            // Listeners and registrations are added only after show returns; if show throws, they
            // are skipped and the catch below just prints the exception.
            shareDialog.setOnDismissListener(dialogInterface -> onShareDialogDismiss(context, dialogInterface));
            // Registered on the application, the dismisser closes this panel when the activity
            // passed in as context stops.
            lifecycleCallbacks = new DialogLifecycleDismisser(context, shareDialog);
            IfengNewsApp.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            dismissReceiver = new DismissReceiver();
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(dismissReceiver, new IntentFilter("video_fullscreen_local_broadcast"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Does nothing before the panel exists or once it is no longer showing.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        if (shareDialog != null && shareDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Null until showShareDialog gets past the privacy check.
     */
    public Dialog getDialog() {
        return shareDialog;
    }

    // Subclasses supply the actual share panel.
    protected Dialog createDialog(final Context context, DialogInterface.OnCancelListener onCancelListener,
                                  final OnShareSelectedListener listener) {
        return null;
    }

    /**
     * Leading strings fill the util before the share: the first becomes tagId, the second source,
     * and with fewer than two source falls back to defaultUrl. E.g. share("t") sets tagId t and
     * source defaultUrl. share() with no arguments passes an empty array, so only source is reset.
     * A null array leaves both untouched.
     */
    public void share(String... ss) {
        if (ss != null) {
            if (ss.length >= 1) {
                shareUtil.tagId = ss[0];
            }
            if (ss.length >= 2) {
                shareUtil.source = ss[1];
            } else {
                shareUtil.source = defaultUrl;
            }
        }

        shareUtil.shareToSina();
    }

    /**
     * Code 3: default link as source, then the util's shareToQzone.
     */
    private void shareToWeibo() {
        shareUtil.source = defaultUrl;
        shareUtil.shareToQzone();
    }

    /**
     * Code 9: default link as source, then the util's shareToWework.
     */
    private void shareToQq() {
        shareUtil.source = defaultUrl;
        shareUtil.shareToWework();
    }

    /**
     * Code 4: default link as source, then the util's shareToQq.
     */
    private void shareToQzone() {
        shareUtil.source = defaultUrl;
        shareUtil.shareToQq();
    }

    private void shareToWechatCircle() {
        // The SMS share runs from a message posted to a Handler on the calling thread's looper, so
        // it starts only after the current click handling returns.
        new Handler().post(new Runnable() {
            public void run() {
                shareUtil.shareBySms();
            }
        });
    }

    /**
     * Takes the same optional tag and source arguments as share, then passes the flag to doShare
     * (code 1 passes true, code 2 false).
     */
    public void shareWithMode(boolean shareMode, String... ss) {
        if (ss != null) {
            if (ss.length >= 1) {
                shareUtil.tagId = ss[0];
            }
            if (ss.length >= 2) {
                shareUtil.source = ss[1];
            } else {
                shareUtil.source = defaultUrl;
            }
        }

        try {
            shareUtil.doShare(shareMode);
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(R.string.weixin_share_content_fail);
        }
    }

    /**
     * Same argument handling as share; the util's mini program share is tried, and a failure is
     * reported as in shareWithMode.
     */
    public void shareWithFallback(String... ss) {
        if (ss != null) {
            if (ss.length >= 1) {
                shareUtil.tagId = ss[0];
            }
            if (ss.length >= 2) {
                shareUtil.source = ss[1];
            } else {
                shareUtil.source = defaultUrl;
            }
        }
        try {
            shareUtil.shareToWxMiniProgram();
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(R.string.weixin_share_content_fail);
        }
    }

    public void sendMessage(int what) {
        if (null != this.handler) {
            // Obtaining the message from the handler makes that handler its target.
            Message m = this.handler.obtainMessage(what);
            this.handler.sendMessage(m);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyLink(Context context) {
        // Copies shareUtil.url after ShareContentBuilder.appendShareParams; any exception is
        // printed and the success toast is not shown.
        try {
            // The content ClipboardManager with ClipData is used when DeviceUtil.isSdkAtLeast11 is
            // true, otherwise the text ClipboardManager from android.text.
            if (DeviceUtil.isSdkAtLeast11()) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("分享地址", new ShareContentBuilder().appendShareParams(shareUtil.url));
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(new ShareContentBuilder().appendShareParams(shareUtil.url));
            }
            ToastUtil.getInstance(context).showCopySuccessToast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMoreDialog(Context context) {
        createMoreDialog(context).show();
    }

    /**
     * Builds and shows a bottom grid of the activities the package manager returns for a
     * plain-text send, titled with the share summary; picking one sends getShareText straight to
     * that app and closes the grid.
     */
    private Dialog createMoreDialog(final Context context) {
        final Dialog moreShareDialog = new Dialog(context, R.style.shareDialogTheme);
        moreShareDialog.show();
        moreShareDialog.setCanceledOnTouchOutside(true);
        Window window = moreShareDialog.getWindow();
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.more_share_layout);
        window.setGravity(Gravity.BOTTOM);
        TextView shareTitle = (TextView) window.findViewById(R.id.share_title);
        shareTitle.setText(getShareTitle(context));
        GridView gridView = (GridView) window.findViewById(R.id.share_grid);
        ShareAppAdapter shareAppAdapter = new ShareAppAdapter(context);
        shareAppAdapter.setItems(queryShareApps(context));
        gridView.setAdapter(shareAppAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View convertView,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(convertView, position, this);
                // 直接调用第三方App进行分享
                ResolveInfo info = (ResolveInfo) parent.getAdapter().getItem(
                        position);

                Intent intent = new Intent(Intent.ACTION_SEND);
                // An explicit component sends the intent to the picked activity instead of showing
                // a chooser.
                intent.setComponent(new ComponentName(info.activityInfo.packageName,
                        info.activityInfo.name));

                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getShareText(context));
                // NEW_TASK is required because the context may not be an Activity, and starting an
                // activity from a non-activity context needs it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                moreShareDialog.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        window.findViewById(R.id.dlg_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        moreShareDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
        );
        return moreShareDialog;
    }

    private String getShareTitle(Context context) {
        return shareUtil.summary;
    }

    private String getShareText(Context context) {
        // Summary, a space, the URL, then the app's suffix string with no separator; e.g. summary
        // "Hi" and url "u" give "Hi u" followed by the suffix.
        return shareUtil.summary + " " + shareUtil.url + context.getString(R.string.from_ifeng_news);
    }

    private List<ResolveInfo> queryShareApps(Context context) {
        List<ResolveInfo> matches = new ArrayList<ResolveInfo>();
        // Matches plain-text send handlers in the default category, with no query flags.
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        matches = pm.queryIntentActivities(intent, 0);
        return matches;
    }

    public class ShareViewHolder {
        public ImageView iconView;
        public TextView titleView;
    }

    /**
     * Ties the panel to the activity it was shown from, holding both weakly so the callback
     * registered on the application does not keep them alive.
     */
    class DialogLifecycleDismisser implements Application.ActivityLifecycleCallbacks {

        private WeakReference<Context> contextRef;
        private WeakReference<Dialog> dialogRef;

        DialogLifecycleDismisser(Context context, Dialog dialog) {
            if (context != null) {
                contextRef = new WeakReference<>(context);
            }
            if (dialog != null) {
                dialogRef = new WeakReference<>(dialog);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

            AppLogger.verbose("ShareAlert", "onActivityStopped " + activity.getClass().getSimpleName());
            // If either reference was never set, the callback cannot act, so it removes itself and
            // clears the outer field so that onShareDialogDismiss skips it.
            if (contextRef != null && dialogRef != null) {
                Context context = contextRef.get();
                Dialog dialog = dialogRef.get();
                // Identity check: only the activity used as the dialog's context counts, so
                // stopping any other activity leaves the panel open; a cleared dialog reference
                // also skips the dismiss.
                if (activity == context && dialog != null) {
                    AppLogger.verbose("ShareAlert", "onActivityStopped dismiss");
                    dialog.dismiss();
                }
            } else {
                IfengNewsApp.getInstance().unregisterActivityLifecycleCallbacks(this);
                lifecycleCallbacks = null;
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Registered in showShareDialog for the video fullscreen action; any such broadcast closes the
     * panel.
     */
    class DismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    }

    /**
     * Receives the integer code of the chosen target; showShareDialog's mapping gives each code
     * its meaning.
     */
    public interface OnShareSelectedListener {
        void onShareSelected(int shareWay);
    }
}
