/*
 * Starts a QR scan from the main tab activity and turns the scanned text into an in-app link. The
 * scan callback passes non-empty data to handleScanContent, which sends it as the key parameter to
 * the QR identify endpoint. A response with code 0 is logged as a success and its link extension
 * is opened, while any other code shows a toast and is logged as an error. The listener captures
 * the activity and checks that it is not destroyed before doing any UI work.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.QrCodeIdentifyBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tencent.scanlib.model.ScanResult;

import java.util.HashMap;
import java.util.Map;

public class ScanResultHandler {
    public void scanQrCode(final IfengTabMainActivity activity) {
        // A failure to start the scanner is printed and swallowed, so the caller gets no signal.
        try {
            activity.qrCodeKit.startDefaultQBarScan(activity, result -> {
                onScanResult(activity, result);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onScanResult(final IfengTabMainActivity activity, ScanResult result) {
        // Null results and empty data are dropped without a request or a statistic.
        if (result != null) {
            String data = result.getData();
            if (!TextUtils.isEmpty(data)) {
                handleScanContent(activity, data);
            }
        }
    }

    private void handleScanContent(final IfengTabMainActivity activity, String key) {
        if (!TextUtils.isEmpty(key)) {
            String mUrl = UrlBuilder.build(AppConfig.QR_CODE_IDENTIFY_URL);
            Map<String, String> params = new HashMap<>();
            params.put("key", key);
            BeanLoadListener listener = new BeanLoadListener<QrCodeIdentifyBean>() {
                @Override
                public void loadComplete(BeanLoadTask<?, ?, QrCodeIdentifyBean> task) {
                    // The response can arrive after the activity is gone; returning here keeps
                    // links and toasts off a destroyed activity.
                    if (ViewUtils.isActivityDestroyed(activity)) {
                        return;
                    }
                    // A task that finishes without a parsed result does nothing: no statistic and
                    // no toast.
                    if (task.getResult() != null) {
                        QrCodeIdentifyBean bean = task.getResult();
                        if (bean.code == 0) {
                            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.scan_success).builder().runStatistics();
                            QrCodeIdentifyBean.QrCodeIdentifyData data = bean.getData();
                            if (data != null) {
                                Extension extension = data.getLink();
                                if (extension != null) {
                                    // The page statistics get the ref "scan" before the link is
                                    // opened.
                                    extension.getPageStatisticBean().setRef("scan");
                                    LinkRouter.openExtension(activity, extension);
                                }
                            }
                        } else {
                            ToastUtil.getInstance(activity).showMessage("该链接不能识别");
                            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.scan_error).builder().runStatistics();
                        }
                    }
                }

                @Override
                public void loadFail(BeanLoadTask<?, ?, QrCodeIdentifyBean> task) {
                    // A failed request only logs a scan error, and unlike a rejected code it shows
                    // the user no message.
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.scan_error).builder().runStatistics();
                }

                @Override
                public void postExecut(BeanLoadTask<?, ?, QrCodeIdentifyBean> task) {

                }
            };
            BeanLoadTask task = new BeanLoadTask<>(mUrl, listener, QrCodeIdentifyBean.class, ResponseParsers.createQrCodeParser(), false, 259, true);
            task.setParams(params);
            IfengNewsApp.getBeanLoader().startLoading(task);
        }
    }

}
