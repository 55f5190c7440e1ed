/*
 * Contract for components that take a new Intent and can refresh their content.
 */
package unnamed;

import android.content.Intent;

public interface IntentHandler {

    public void handleIntent(Intent intent);

    public void refresh();

}
