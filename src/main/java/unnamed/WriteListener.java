package unnamed;

/** Told when the comment writer over a comment list opens and closes. */
public interface WriteListener {

    void onWriteDialogShow();

    void onWriteDialogDismiss();
}
