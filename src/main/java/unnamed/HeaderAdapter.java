/*
 * Contract for header sources: row count and views by position, callback hooks, and start and
 * release calls.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface HeaderAdapter {
    void notifyCallback();

    void setCallback(Callback callback);
    void clearCallback(Callback callback);
    void release();
    int getCount();
    View getView(int pos, View convertView, ViewGroup parent);
    void start();
}
