package unnamed;

import com.tortemex.news2.bean.event.EventTempBean;

/**
 * The reading-time reward: when its alarm goes off the "timereward" event is triggered, and the
 * events of the client config decide what the server hands out for it.
 */
public class TimeRewardManager {

    public static void onAlarm() {
        EventManager.triggerEvent(new EventTempBean(null, "timereward"));
    }
}
