/*
 * Shows dialogs one after another on top of TaskQueue. Each queued Runnable is expected to call
 * enqueueDialog or enqueueDialogWithCallback. The queue moves on only when that dialog is
 * dismissed, fails to show, or is null.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogQueue {
    private TaskQueue taskQueue = new TaskQueue();

    public void enqueue(Runnable r) {
        if (r != null)
            taskQueue.add(r, false);
    }

    public void enqueueFirst(Runnable r) {
        if (r != null)
            taskQueue.add(r, true);
    }

    /**
     * Clears TaskQueue's current task and runs the next one, unless the queue is paused.
     */
    public void showNext() {
        if (taskQueue != null) {
            taskQueue.resume();
        }
    }

    public void pause() { taskQueue.pause();}

    /**
     * Unlike showNext, this unpauses the queue, then runs the next task only if no task is
     * current.
     */
    public void resume() { taskQueue.runNext();}

    public void clear() { taskQueue.clear();}

    public void enqueueDialog(Dialog dialog) {
        enqueueDialogWithCallback(dialog, null);
    }

    public void enqueueDialogWithCallback(Dialog dialog, final DialogCallback callback) {
        if (dialog == null) {
            showNext();
            return;
        }
        dialog.setOnDismissListener(di -> onDialogDismissed(callback, di));
        if (DialogUtil.showDialogSafely(dialog)) {
            if (callback != null) {
                callback.onShown();
            }
        } else {
            if (callback != null) {
                callback.onShowFailed();
            }
            showNext();
        }
    }

    private void onDialogDismissed(DialogCallback callback, DialogInterface di) {
        if (callback != null) {
            callback.onDismissed();
        }
        showNext();
    }
}
