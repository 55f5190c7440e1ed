package unnamed;

public interface ActivityHook {

    // ---- generated members
    boolean handleKeyEvent(android.view.KeyEvent arg0);
}
