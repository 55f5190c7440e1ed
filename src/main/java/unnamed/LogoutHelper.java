/*
 * Logs the user out from the given activity. It clears the stored login info and broadcasts a
 * switch of the main screen to the "bottomNavMine" tab. It then starts the main tab activity with
 * CLEAR_TOP, shows a toast and finishes the calling activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.news2.activity.IfengTabMainActivity;

public class LogoutHelper {
    private Activity activity;

    public LogoutHelper(Activity activity){
        this.activity = activity;
    }

    public void logout(){
        UserInfoUtil.clearLoginInfo(activity);
        Intent activityIntent = new Intent();
        activityIntent.setAction("tab_ifeng_main_postion");
        activityIntent.putExtra("tabId", "bottomNavMine");
        activity.sendBroadcast(activityIntent);
        Intent intent = new Intent(activity, IfengTabMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        ToastUtil.showToast(activity, "账号注销成功");
        if (activity != null) {
            activity.finish();
        }
    }
}
