/*
 * Builds the purchase URL from the album's program id and either an all flag or a comma-joined id
 * list. It loads the answer through the app's bean loader and reports back through the two
 * optional callbacks on the request. Logged-out users are routed to the login dialog and get no
 * callback at all.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.PurchaseResult;
import com.tortemex.news2.channel.entity.Extension;

import java.util.List;

/**
 * Buys programs of a paid FM album with the user's coins: the whole album, or the programs of
 * the given ids. A user who is not logged in gets the login dialog instead.
 */
public class PurchaseManager {

    /**
     * Gets the parsed result, which may be null, whenever the load completes.
     */
    public interface PurchaseResultListener {
        void onPurchaseResult(PurchaseResult result);
    }

    public interface PurchaseStatusCallback {
        /** The server's code: 200 when the programs were bought; -1 when no answer came. */
        void onPurchaseStatus(int purchaseStatus);
    }

    /**
     * Either field may stay null, and that callback is then skipped.
     */
    public static class PurchaseRequest {
        public PurchaseStatusCallback statusCallback;
        public PurchaseResultListener resultListener;
    }

    public static void purchase(final Activity activity, final PurchaseRequest request, AudioDetailItem detail,
                                List<String> audioIds, boolean buyAll, String ref) {
        // Returning here means detail is only read for a logged-in user.
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            Extension extension = new Extension();
            extension.setType("login_dialog");
            LinkRouter.open(activity, extension);
            return;
        }
        // For example, pid 42 with ids [a, b] gives "pid=42&ids=a,b". buyAll, or a null list,
        // gives "pid=42&all=1". An empty list with buyAll false gives "&ids=" with nothing after
        // it.
        String url = AppConfig.fmPurchaseUrl + "pid=" + detail.getProgramId()
                + (buyAll || audioIds == null ? "&all=1" : "&ids=" + TextUtils.join(",", audioIds));
        BeanLoadTask<String, ?, PurchaseResult> task = new BeanLoadTask<>(UrlBuilder.build(url),
                new BeanLoadListener<PurchaseResult>() {
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, PurchaseResult> t) {
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, PurchaseResult> t) {
                        PurchaseResult result = t.getResult();
                        if (request.resultListener != null) {
                            request.resultListener.onPurchaseResult(result);
                        }
                        if (request.statusCallback != null) {
                            // A completed load with no parsed result is reported with the same -1
                            // as a failed one.
                            request.statusCallback.onPurchaseStatus(result == null ? -1 : result.getCode());
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, PurchaseResult> t) {
                        // On failure the result listener is not called; only the toast and the
                        // status callback run.
                        ToastUtil.with(activity).showMessage("购买失败，请重试");
                        if (request.statusCallback != null) {
                            request.statusCallback.onPurchaseStatus(-1);
                        }
                    }
                }, PurchaseResult.class, new ResponseParsers.GsonParser<>(PurchaseResult.class), 257, false);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }
}
