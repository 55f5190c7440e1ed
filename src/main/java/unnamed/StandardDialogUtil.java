/*
 * Shows a dialog described by a WinInfo through a DialogQueue, at most once per configured
 * interval. showWinDialog checks the time since the last display and queues showDialog. showDialog
 * queues the built dialog with a callback that records the time once the dialog actually appears.
 * Button taps send statistics, and the confirm button may open a link.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;

public class StandardDialogUtil {
    public static void showWinDialog(final DialogQueue dialogQueue, final Activity context, final ConfigurationInfo.WinInfo info) {
        if (dialogQueue == null || context == null || info == null)
            return;
        // Both the stored time and now are in seconds since the epoch.
        final long lastShow = getLastShowTime();
        final long now = System.currentTimeMillis() / 1000;
        long inteval = 0;
        try{
            // A null or non-numeric interval leaves 0, so the time check always passes.
            inteval = Long.valueOf(info.getWinInterval());
        }catch (Exception e) {
        }

        // With last show at 1000, now at 1500 and interval 3600, 500 < 3600, so nothing is queued.
        if (now - lastShow < inteval) {
            return;
        }

        // now is captured here, so the saved time is the enqueue time, not the moment the dialog
        // appears.
        dialogQueue.enqueue(() -> showDialog(context, info, dialogQueue, now));


    }

    private static void showDialog(Activity context, ConfigurationInfo.WinInfo info, DialogQueue dialogQueue, long now) {
        dialogQueue.enqueueDialogWithCallback(DialogHelper.createStandardDialog(context
                , info.getWinImg()
                , info.getWinTitle()
                , info.getWinContent()
                , info.getWinButtonContent()
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jump(context, info);
                        // The confirm button logs the static id; the close button logs the same id
                        // with "_x" appended.
                        ActionStatistic.newActionStatistic().addType(info.getStaticId()).start();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActionStatistic.newActionStatistic().addType(info.getStaticId() + "_x").start();
                    }
                }
                , true), new DialogCallback() {
            @Override
            public void onShowFailed() {

            }

            @Override
            public void onShown() {
                // Only a dialog that actually appears restarts the interval; a failed show keeps
                // the old time.
                saveShowTime(now);
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    private static void jump(Context context, ConfigurationInfo.WinInfo info) {
        if (context == null)
            return;
        String type = info.getJumpType();
        // Without a jump type, the tap only records the statistic.
        if (TextUtils.isEmpty(type))
            return;

        String url = info.getJumpUrl();

        Extension extension = new Extension();
        extension.setType(type);
        extension.setUrl(url);
        LinkRouter.openExtension(context,extension);
    }

    private static long getLastShowTime() {
        return PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).getLong("standard_dialog_show_time", 0);
    }

    private static void saveShowTime(long time) {
        PreferenceManager.getDefaultSharedPreferences(IfengNewsApp.getInstance()).edit()
                .putLong("standard_dialog_show_time", time).apply();
    }
}
