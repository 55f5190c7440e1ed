package unnamed;

import android.view.KeyEvent;

/**
 * A part of a screen (a fragment, a panel) that an activity asks first about a key event; a hook
 * that answers true has consumed it. Activities ask through handleKeyEvent, the parts answer in
 * onKeyEvent.
 */
public interface ActivityHook {

    boolean onKeyEvent(KeyEvent event);

    default boolean handleKeyEvent(KeyEvent event) {
        return onKeyEvent(event);
    }
}
