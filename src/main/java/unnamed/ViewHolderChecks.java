/*
 * Reports RecyclerView item views that are null or already attached to a parent. Each case is
 * logged through AppLogger every time, but uploaded via CrashHandler at most once per process,
 * using static flags. Both checks share the already-has-a-parent flag, so once either uploads that
 * case, neither uploads it again.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.util.logreport.CustomError;
import com.calrebex.news.R;

public class ViewHolderChecks {
    private static boolean argumentErrorLogged = false;
    private static boolean stateErrorLogged = false;

    public static void setViewTag(View itemView, String logLabel) {
        if (itemView == null || TextUtils.isEmpty(logLabel)) return;
        // checkViewParent reads this tag back into its message, so a label set here identifies the
        // view.
        itemView.setTag(R.id.log_view_tag_key, logLabel);
    }

    public static void checkItemParent(RecyclerView.ViewHolder holder) {
        try {
            // A null holder throws here and is caught, so only a stack trace is printed.
            if (holder.itemView.getParent() != null) {
                String msg = "IllegalStateException label :" + holder.getClass().getName() + ",The specified child already has a parent. ";
                AppLogger.error("HolderItemViewParentCheckUtil", msg);
                if (!stateErrorLogged) {
                    CrashHandler.uploadLog(msg, CustomError.ILLEGAL_STATE_EXCEPTION_VIEW_HOLDER);
                    stateErrorLogged = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkViewParent(View itemView, String label) {
        // A null view is reported as an argument error with its own once-only upload flag, and the
        // parent check is then skipped.
        if (itemView == null) {
            String msg = "IllegalArgumentException:ViewHolder itemView may not be null. label :" + label;
            AppLogger.error("HolderItemViewParentCheckUtil", msg);
            if (!argumentErrorLogged) {
                CrashHandler.uploadLog(msg, CustomError.ILLEGAL_ARGUMENT_EXCEPTION_VIEW_HOLDER);
                argumentErrorLogged = true;
            }
            return;
        }
        try {
            if (itemView.getParent() != null) {
                String msg = "IllegalStateException label :" + label + ",The specified child already has a parent. viewTag:" + itemView.getTag(R.id.log_view_tag_key);
                AppLogger.error("HolderItemViewParentCheckUtil", msg);
                if (!stateErrorLogged) {
                    CrashHandler.uploadLog(msg, CustomError.ILLEGAL_STATE_EXCEPTION_VIEW_HOLDER);
                    stateErrorLogged = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
