/*
 * Records which ids have been read in the shared read-record store and lets web page JavaScript
 * mark, unmark and look up ids in batches. The store is fetched once when the class loads, so the
 * application instance must exist by then.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tortemex.news2.IfengNewsApp;

public class ReadTimingBridge {

  private static ReadRecordStore store = IfengNewsApp.getInstance().getRequestQueue().getReadRecordStore();

  @JavascriptInterface
  public static void markReaded(String id){
    store.add(id);
  }

  public static boolean isRead(String id){
      return  store.contains(id);
  }

  /**
   *  存储同出入的reedid
   * @param id
   */
  @JavascriptInterface
  public static void setTiming(String id) {
    // Empty ids are ignored here and in removeTiming, though markReaded itself adds whatever id it
    // is given.
    if(!TextUtils.isEmpty(id)){
      markReaded(id);
    }
  }

  /**
   *  移除同出入的reedid
   * @param id
   */
  @JavascriptInterface
  public static void removeTiming(String id){
    if(!TextUtils.isEmpty(id)){
      store.remove(id);
    }
  }

  // 注入的代码
  @JavascriptInterface
  public static String isTiming(String ids) {
    // Answers a comma-separated id list with a matching list of 1 for read and 0 for unread. For
    // example, "a,b" with only a read gives "1,0", and null or empty input gives an empty string.
    StringBuffer content = new StringBuffer();
    if(!TextUtils.isEmpty(ids)){
      String[] idList = ids.split(",");
      if(idList != null && idList.length > 0){
        int length = idList.length;
        for(int i = 0;i < length;i++){
          if(i == length -1){
            content.append(isRead(idList[i])? 1:0);
          }else{
            content.append((isRead(idList[i])? 1:0) + ",");
          }
        }
      }
    }
    return content.toString();
  }


}
