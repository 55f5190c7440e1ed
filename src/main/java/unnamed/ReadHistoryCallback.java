/*
 * Single-method callback that hands a ReadHistoryPushHistoryFlutterBean to its implementer.
 */
package unnamed;

import com.tortemex.news2.bean.ReadHistoryPushHistoryFlutterBean;

public interface ReadHistoryCallback {

    void onHistoryAvailable(ReadHistoryPushHistoryFlutterBean list);

}
