/*
 * Keeps a single background thread whose looper survives exceptions thrown by queued work. install
 * posts a task that marks the thread with a thread-local flag and then runs Looper.loop() from
 * inside that task. Each throwable is caught there, passed to the handler, and the loop is entered
 * again. quit and quitSafely first post a task that, on a marked thread, clears the flag and
 * throws QuitLooperException; the guarded loop takes this as its only exit by exception.
 */
package com.ss.union.game.sdk.core.base.event;

import android.os.Looper;

public class TeaSafeThread extends TeaThread {

    public static final String THREAD_NAME = "TeaSafeThread";

    public static class QuitLooperException extends RuntimeException {

        public QuitLooperException(String msg) {
            super(msg);
        }
    }

    public static final class LooperGuard {

        /**
         * Per-thread flag: only the thread that ran runLooperLoop sees true, so on a thread that
         * was never installed the quit check does nothing.
         */
        public static ThreadLocal<Boolean> quitFlag = new ThreadLocal<>();

        public static ThreadLocal getQuitFlag() {
            return quitFlag;
        }

        public static synchronized void scheduleQuitCheck(final TeaThread thread) {
            thread.ensureTeaThreadLite(new Runnable() {
                @Override
                public void run() {
                    Boolean qf = (Boolean) getQuitFlag().get();
                    // The flag is cleared before throwing, so a second quit check on the same
                    // thread does nothing.
                    if (qf != null && qf) {
                        getQuitFlag().set(false);
                        throw new QuitLooperException("Quit TeaSafeLooper.....");
                    }
                }
            });
        }

        public static synchronized void runLooperLoop(final TeaThread thread, final TeaSafeThread.ExceptionHandler exceptionHandler) {
            thread.ensureTeaThreadLite(new Runnable() {
                @Override
                public void run() {
                    // Set before the loop starts, so a quit check queued later on this thread
                    // knows there is a guarded loop to unwind.
                    getQuitFlag().set(true);
                    // Looper.loop() is re-entered after any other throwable, so a failing message
                    // is reported and later messages still run. QuitLooperException or a normal
                    // return of Looper.loop() after the looper quits ends the loop.
                    while (true) {
                        try {
                            Looper.loop();
                            return;
                        } catch (Throwable throwable) {
                            if (throwable instanceof QuitLooperException) {
                                //消息安全保障, 退出唯一入口是退出，其他异常直接处理
                                return;
                            }
                            if (exceptionHandler != null) {
                                exceptionHandler.handlerException(Thread.currentThread(), throwable);
                            }
                        }
                    }
                }
            });
        }
    }

    public volatile static TeaSafeThread instance;

    public TeaSafeThread(String name) {
        super(name);
    }

    public TeaSafeThread() {
        super(THREAD_NAME);
    }

    /**
     * Double-checked locking with a volatile field: the second null check under the class lock
     * makes sure the thread is created and started only once, even when several threads call at
     * the same time.
     */
    public static TeaSafeThread getInst() {
        if (instance == null) {
            synchronized (TeaSafeThread.class) {
                if (instance == null) {
                    instance = new TeaSafeThread();
                    instance.start();
                }
            }
        }
        return instance;
    }

    public void install(final TeaSafeThread.ExceptionHandler exceptionHandler) {
        LooperGuard.runLooperLoop(this, exceptionHandler);
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
    }

    @Override
    public boolean quit() {
        // The quit check is queued before super.quit(), so an installed guarded loop can unwind by
        // exception.
        LooperGuard.scheduleQuitCheck(this);
        return super.quit();
    }

    @Override
    public boolean quitSafely() {
        LooperGuard.scheduleQuitCheck(this);
        return super.quitSafely();
    }


    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }
}
